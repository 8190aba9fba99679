package com.sun.sungrid.gridclient;

/** GridElement is a representation of an element of the grid initialized
 *  through the session.  A connection session is alive until you close 
 *  the connection.  Your session lets you initialize any changes to the 
 *  "on the server" elements.  Upon successful creation, the on-server 
 *  creation data should be assigned to the local element.  You can
 *  determine successful creation events by adding an event listener and
 *  using the event to determine what elements were created.
 */
public abstract class GridElement extends SessionObject {
    /**
     * Empty until the server assigns an ID; isEstablished() tests for exactly the empty string, so
     * setting null makes it throw.
     */
    private String _id = "";
    private String _owner = "";
    private String _creationDate = "";
    private String _updateDate = "";
    /**
     * Handlers compare this flag before updates, so set it only when every field has been loaded
     * from the server.
     */
    private boolean _fullyPopulated = false;

    /** Constructor
     *
     * @param session The active session that initialized the element
     */
    public GridElement(GridSession session) {
        // The session is kept by the base class and used by subclasses to reach the handlers.
        super(session);
    }

    /** Determines whether the element has been assigned an identity
     *
     * @return true if the element has a non-empty ID, otherwise false 
     */
    public boolean isEstablished() {
        // Throws NullPointerException if setID was given null.
        return !_id.equals("");
    }

    /** Sets a flag that flags the instance as fully populated
     * @param fullyPopulated the fully populated state of the instance
     */
    public void setFullyPopulated(boolean fullyPopulated) {
        _fullyPopulated = fullyPopulated;
    }

    /** Determines if the instance contains all its populatable data
     * @return true if instance contains all its populatable data, otherwise false
     */
    public boolean isFullyPopulated() {
        return _fullyPopulated;
    }

    /** Determines if the element has changed its data since the last operation
     *
     * @return true if the element has changed, otherwise false
     */
    public abstract boolean isDirty();

    /** Sets the GE defined identity for the local element 
     *
     * @param id GE defined unique identity string
     */
    public void setID(String id) {
        // Replacing the ID with "" makes the element count as not established again.
        _id = id;
    }    
        
    /**  Gets the GE defined identity for the local element 
     *
     * @return GE defined unique identity string
     */
    public String getID() {
        return _id;
    }        

    /**  Gets the GE defined owner for the local element 
     *
     * @return GE defined unique owner string
     */
    public String getOwner() {
        return _owner;
    }

    /**  Sets the GE defined owner for the local element 
     * @param owner GE defined unique owner string
     */
     public void setOwner(String owner) {
         _owner = owner;
     }

     /**  Gets the GE defined creation date for the local element 
     *
     * @return GE defined creation date string
     */
    public String getCreationDate() {
        return _creationDate;
    }

    /**  Sets the GE defined creation date for the local element 
     * @param date GE defined creation date string
     */
     public void setCreationDate(String date) {
         _creationDate = date;
     }

    /**  Gets the GE defined update date for the local element 
     *
     * @return GE defined update date string
     */
    public String getUpdateDate() {
        return _updateDate;
    }

    /**  Sets the GE defined update date for the local element 
     * @param date GE defined update date string
     */
     public void setUpdateDate(String date) {
         _updateDate = date;
     }

 }
