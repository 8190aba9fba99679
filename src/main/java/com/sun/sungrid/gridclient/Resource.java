package com.sun.sungrid.gridclient;

/** A grid resource definition that is used both for adding and performing 
 *  addition operations.  
 */
public abstract class Resource extends GridElement {
    /**
     * Fields start as empty strings and zero, except the local URI, which is null until the plugin
     * sets it.
     */
    private String _name = "";
    private long _size = 0;
    private String _type = "";
    private String _fileName = "";
    private String _description = "";
    private String _checksum = "";
    private String _notes = "";
    /**
     * Null here means no local copy, either before an upload is set up or before any download
     * after establishment.
     */
    private String _localURI = null;

    /** Constructor
     *
     * @param session   The session that created the resource
     */
    protected Resource(GridSession session) {
        super(session);
    }

    /** Determines if the element has changed its data since the last operation
     *
     * @return always false
     */
    public boolean isDirty() {
        // Always false, so callers cannot tell edited resources apart.
        return false;
    }

    /** Sets the local URI that is associated with the resource 
     *
     * @param uri The local URI
     */
    protected void setLocalURI(String uri) {
        // Protected so only the plugin layer records local copies.
        _localURI = uri;
    }

    /** Gets The local URI that is associated with the resource:
     *
     *  - If the resource has not been established then it points to
     *  the local representation of the resource's content
     *  - If the resource has already been established then it points to
     *  the downloaded local copy of the resource's content, or null if
     *  no such copy has occurred
     *
     *  <P>The value is only expected to be set by the plugin.
     *
     * @return The local URI
     */
    public String getLocalURI() {
        // May return null; callers must check before opening a file.
        return _localURI;
    }

    /** Gets the name of the resource.  Resource names are unique
     *  for a given userID in the context of the remote grid service.
     *
     * @return The name of the resource
     */
     public String getName() {
         return _name;
     }
           
    /** Sets the name of the resource.  Resource names are unique
     *  for a given userID.
     *  
     * @param name The name of the resource
     */         
     public void setName(String name) {
         _name = name;
     }

    /** Gets the size of the resource that is associated
     *  with the resource.  The size is set during either 
     *  upload or download operations 
     *
     * @return The size of the resource
     */
     public long getSize() {
         // Zero until an upload or download records the size.
         return _size;
     }

    /** Sets the size of the resource that is associated
     *  with the resource.  The size is set during either 
     *  upload or download operations 
     *
     * @param size The size of the resource
     */
     public void setSize(long size) {
         _size = size;
     }

    /** Gets the type of the resource 
     *
     * @return The type of the resource
     */
     public String getType() {
         return _type;
     }

    /** Sets the type of the resource 
     *
     * @param type  The type of the resource
     */
     public void setType(String type) {
         _type = type;
     }

    /** Gets the filename that should be associated
     *  with the resource content 
     *
     * @return Returns the filename associated with the resource
     */
     public String getFileName() {
         return _fileName;
     }

    /** Sets the filename that should be associated
     *  with the resource content 
     *
     * @param name The filename to use as the default filename
     *  to save the contents to.
     */
     public void setFileName(String name) {
         _fileName = name;
     }

    /** Gets the description of the object
     *
     * @return The description of the resource
     */
     public String getDescription() {
         return _description;
     }

    /** Inserts the description of the resource
     *
     * @param description  The description of the resource
     */
     public void setDescription(String description) {
         _description = description;
     }

    /** Gets the checksum associated with the resource 
     *
     * @return The checksum associated with the resource
     */
     public String getChecksum() {
         return _checksum;
     }

    /** Inserts the checksum associated with the resource 
     *
     * @param checksum The checksum associated with the resource
     */
     public void setChecksum(String checksum) {
         _checksum = checksum;
     }

    /** Gets notes that are associated with the resource 
     *
     * @return The notes associated with the resource
     */
     public String getNotes() {
         return _notes;
     }

    /** Inserts notes associated with the resource 
     *
     * @param notes The notes to associated with the resource
     */
     public void setNotes(String notes) {
         _notes = notes;
     }

    /** Asynchronously adds the resource to the grid service assuming the local copy of 
     *  the resource has not already been uploaded.  
     *  The response indicates success or error.
     *
     * @param localURI The local URI of the resource to use as the basis for the new resource
     * @return true if the call was successfully initiated, false otherwise
     */
     public boolean add(String localURI) {
         // Passes loadResult true, so the response carries the fully populated resource.
         return getSession().getResourceHandler().addResource(this, localURI, true);
     }

    /** Synchronously adds the resource to the grid service assuming the local copy of 
     *  the resource has not already been uploaded.  The response indicates success or error.
     *
     * @param localURI The local URI of the resource to use as the basis for the new resource
     * @return  ResourceResponse
     * @throws GridException
     */
     public ResourceResponse addAndWait(String localURI) 
            throws GridException {
         return getSession().getResourceHandler().addResourceAndWait(this, localURI, true);
     }

    /** Asynchronously updates the resource to the grid service assuming the local copy of 
     *  the resource has already been uploaded.
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  used to update the content into the remote grid
     * @return  true if call initiated successfully, false otherwise
     */
     public boolean update(String localURI) {
         // The handler rejects the update when the resource is not fully populated.
         return getSession().getResourceHandler().updateResource(this, localURI);
     }

    /** Synchronously updates the resource to the grid service assuming the local copy of 
     *  the resource has already been uploaded.
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  used to update the content into the remote grid
     * @return  ResourceResponse
     * @throws GridException
     */
     public ResourceResponse updateAndWait(String localURI) 
            throws GridException {
         // The synchronous call fails the same way when the resource is not fully populated.
         return getSession().getResourceHandler().updateResourceAndWait(this, localURI);
     }

    /** Asynchronously deletes an existing resource from the remote grid. 
     *
     * @return  true if call initiated successfully
     */
     public boolean delete() {
         // Delegates to the session's resource handler; true only means the request was started.
         return getSession().getResourceHandler().deleteResource(this);
     }

    /** Synchronously deletes an existing resource from the remote grid. 
     *
     * @return  ResourceResponse
     * @throws GridException
     */
     public ResourceResponse deleteAndWait() 
            throws GridException {
         return getSession().getResourceHandler().deleteResourceAndWait(this);
     }

    /** Asynchronously downloads a remote copy of the resource to the 
     *  local URI supplied.  If the resource has not been established 
     *  yet then the method does nothing.  The URI is a file URI.
     * 
     *  <PRE>
     *  - No notation indicates local directory
     *      myFile.txt --> myFile.txt
     *
     *  - A '/' character at the end of the filename indicates a 
     *    directory name
     *      ../resource/../* --> ../resource/../<based on remote name>
     *  </PRE>
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  filled with the remote grid's contents
     * @return  true if call initiated successfully
     */
     public boolean download(String localURI) {
         // Does nothing for an unestablished resource, that is one with an empty ID.
         return getSession().getResourceHandler().downloadResource(this, localURI);
     }

    /** Synchronously downloads a remote copy of the resource to the 
     *  local URI supplied.  If the resource has not been established 
     *  yet then the method does nothing.  The URI is a file URI.
     *
     *  <PRE>
     *  - No notation indicates local directory
     *      myFile.txt --> myFile.txt
     *
     *  - A '/' character at the end of the filename indicates a 
     *    directory name
     *      ../resource/../* --> ../resource/../<based on remote name>
     *  </PRE>
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  filled with the remote grid's contents
     * @return  ResourceResponse
     * @throws GridException
     */
     public ResourceResponse downloadAndWait(String localURI) 
            throws GridException {
         // A local URI ending in '/' names a directory, and the file inside it takes the remote
         // name.
         return getSession().getResourceHandler().downloadResourceAndWait(this, localURI);
     }
 }
