package com.sun.sungrid.gridclient;

/** The base class for session objects
 */
public abstract class SessionObject {
    /**
     * Never reassigned after construction; a null session makes later handler calls throw.
     */
    private GridSession _session;

    /** Constructor
     *
     * @param session The session associated with the object
     */
    public SessionObject(GridSession session) {
        // A null session is stored without a check.
        _session = session;
    }

    /** Gets the associated session 
     *
     * @return The session associated with the object
     */
    public GridSession getSession() {
        return _session;
    }
}
