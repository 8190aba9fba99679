/*
 * Keeps no link state: connect and disconnect do nothing, isConnected always returns true, and
 * each createSession returns a new PluginSession bound to this connection.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridConnection;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.event.GridConnectionException;

public class PluginConnection extends GridConnection {
    public PluginConnection() {
    }

    public void connect() throws GridConnectionException {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return true;
    }

    @Override
    public GridSession createSession() {
        return new PluginSession(this);
    }
}
