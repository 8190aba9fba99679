package com.sun.sungrid.gridclient;

import com.sun.sungrid.gridclient.event.ConnectionEventListener;
import com.sun.sungrid.gridclient.event.GridConnectionException;
import com.sun.sungrid.gridclient.event.GridEventSource;
import com.sun.sungrid.gridclient.event.util.ConnectEvent;

/** Represents a connection with the remote grid service
 *
 */
public abstract class GridConnection extends GridEventSource<ConnectionEventListener, ConnectEvent> {

    /** Hidden constructor
     */
    protected GridConnection() {
        // no action required
    }

    /** Connects with the remote grid service.
     *
     * @throws com.sun.sungrid.gridclient.event.GridConnectionException
     *      Throws this exception if there is a problem while establishing 
     *          the connection
     */
    public abstract void connect() 
        throws GridConnectionException;

    /** Stops communicating with the remote grid service.
     */
    public abstract void disconnect();

    /** Determines the connection status
     *
     * @return true if connected, false otherwise
     */
    public abstract boolean isConnected();

    /** Gets a connection session to the remote grid service.  Before you can 
     *  communicate with the remote grid service, you need to establish a user 
     *  session.  
     *
     * @return an instance of a connection session
     */
    public abstract GridSession createSession();

    /** Creates an instance of a GridConnection.  The connection should be 
     *  initialized before using it to create a GridSession.
     *
     * @return An instance of a Grid connection
     * @throws GridException
     *
     * @throws com.sun.sungrid.gridclient.event.GridConnectionException
     *      Throws this exception if the plugin adapter class cannot be loaded
     */
    public static GridConnection createConnection() 
            throws GridException, GridConnectionException {
        // first load the configuration parameters if not already done
        ConfigurationParameters.load();

        // Stays null only if the code below throws; a normal return always carries an instance of
        // the plugin class.
        GridConnection connection = null;
        // get the adapter name
        String adapterName = System.getProperties().getProperty("gridclient.adapterName");
        // get the adapter class string
        String key = adapterName + ".connection.class";
        // The key is built from the adapter name, for example adapter "abc" gives
        // "abc.connection.class". A missing adapter name yields "null.connection.class", and a
        // missing class name makes loadClass fail below.
        String className = System.getProperties().getProperty(key);
        // create an instance of the adapter's connection
        try {
            // load the class
            ClassLoader loader = Thread.currentThread().
                getContextClassLoader();
            // The thread's context class loader is used so plugin classes visible only to it can
            // be found.
            Class pluginClass = loader.loadClass(className);
            // The base class is loaded through the same loader so the subclass test below compares
            // classes from one loader.
            Class connectionClass = loader.loadClass("com.sun.sungrid.gridclient.GridConnection");
            if (connectionClass.isAssignableFrom(pluginClass)) {
                // The plugin must have an accessible no-argument constructor; otherwise
                // newInstance throws and the failure is reported as PluginLoadFailure.
                connection = (GridConnection)pluginClass.newInstance();
            } else {
                // Thrown only to reach the catch below, which wraps it like every other load
                // failure.
                throw new Exception("The specified plugin adapter class '" +
                    pluginClass.getName() + "' is not a subclass of " +
                    "com.sun.sungrid.gridclient.GridConnection");
            }                 
        } catch(Exception e) {
            // Every failure, including a wrong type, missing class or constructor error, is
            // reported with PluginLoadFailure and the original cause attached.
            GridConnectionException ex = new GridConnectionException(GridException.ErrorCode.PluginLoadFailure, 
                "The specified plugin adapter named (" + adapterName + 
                ") was unable to load the specified plugin adapter class named '" + className +
                "'", e);
            throw ex;
        }
        return connection;
    }
}
