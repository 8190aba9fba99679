package com.sun.sungrid.gridclient.event;

/**
 * Interface for monitoring grid connection state changes.
 *
 */
public interface ConnectionEventListener extends GridEventListener {
    /**
     * Called after the grid connection has been opened successfully.
     *
     * @param evt   The connection event.
     */
    public void onConnect(ConnectionEvent evt);

    /**
     * Called after the grid connection has been closed.
     *
     * @param evt   The connection event.
     */
    public void onDisconnect(ConnectionEvent evt);
}
