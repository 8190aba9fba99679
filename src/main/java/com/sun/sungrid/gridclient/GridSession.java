package com.sun.sungrid.gridclient;

import com.sun.sungrid.gridclient.event.GridEventSource;
import com.sun.sungrid.gridclient.event.SessionEvent;
import com.sun.sungrid.gridclient.event.SessionEventListener;

/** Represents a user session with the grid.  A session is established 
 *  after you supply your user/password combination.
 */
public abstract class GridSession extends GridEventSource<SessionEventListener, SessionEvent> {
    /**
     * Set once by the constructor and shared with subclasses; the session does not create or own
     * the connection.
     */
    protected GridConnection _connection = null;
    /**
     * Stays null until setUserIdentity is called, so getUserIdentity returns null before a login
     * has stored it.
     */
    protected UserIdentity _userIdentity = null;

    /** Constructor
     *
     * @param connection The connection that created the session
     */
    protected GridSession(GridConnection connection) {
        // A null connection is stored without a check.
        _connection = connection;
    }

    /** Sets the user and password combination currently associated with 
     *  the session 
     *
     * @param userIdentity user and password combination currently associated 
     *          with the session
     */
    protected void setUserIdentity(UserIdentity userIdentity) {
        // Protected so only the session and its subclasses can change the identity.
        _userIdentity = userIdentity;
    }

    /** Closes the session
     */
    public abstract void close();

    /** Gets the user and password combination currently associated with 
     *  the session 
     *
     * @return  user and password combination currently associated with 
     *          the session
     */
    public UserIdentity getUserIdentity() {
        // Returns the stored object itself, password included.
        return _userIdentity;
    }

    /** Determines the session status
     *
     * @return true if active, false otherwise
     */
    public abstract boolean isActive();

    /** Asynchronously logs you onto the grid service. The Session's 
     *  USERID_CHANGED event follows with information related to whether
     *  the login was successful or not.
     *  The login method is capable of initiating other events such as
     *  the creation of the DEFAULT resource (if needed).
     *
     * @param userIdentity The user and password combination
     */
    public abstract void login(UserIdentity userIdentity);

    /** Logs you onto the grid service synchronously. 
     *  The login method is capable of initiating other events such as
     *  the creation of the DEFAULT resource (if needed).
     *
     * @param userIdentity The user and password combination
     * @return SessionResponse indicating the result of the login
     * @throws GridException in case of an error during response processing
     */
    public abstract SessionResponse loginAndWait(UserIdentity userIdentity)
        throws GridException;

    /** Asynchronously logs you out of the grid service. The Session's 
     *  DISCONNECT_COMPLETE event follows.
     *
     * @return  true if the log out operation was initiated successfully, 
     *          otherwise false
     */
    public abstract boolean logout();

    /** Logs you out of the grid service syncrhonously. 
     *  @return
     *      SessionResponse
     *     <OL>
     *      <LI> If the logout succeeded then SessionResponse.isSuccessfull() 
     *           returns 'TRUE'
     *      <LI> Else 'FALSE'.
     *     </OL>
     *  @throws GridException
     */
    public abstract SessionResponse logoutAndWait()
        throws GridException;

    /** Returns an instance of a resource handler associated with the session
     *  if the session is logged in
     *
     * @return an instance of a resource handler
     */
    public abstract ResourceHandler getResourceHandler();

    /** Returns an instance of a job handler associated with the session
     *  if the session is logged in
     *
     * @return an instance of a job handler
     */
    public abstract JobHandler getJobHandler();

    /** Returns an instance of a run handler associated with the session
     *  if the session is logged in
     *
     * @return an instance of a run handler
     */
    public abstract RunHandler getRunHandler();
}
