package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.ConnectionResponse;

/**
 * The base class for all connection events.
 *
 */
public abstract class ConnectionEvent extends GridEvent<ConnectionEventListener> {
    /**
     * The response is set once in the constructor and never reassigned, so every listener notified
     * with this event sees the same object.
     */
    private ConnectionResponse _result;

    /**
     * Creates a new instance of ConnectionEvent
     *
     * @param result  The result of this event.
     */
    protected ConnectionEvent(ConnectionResponse result) {
        _result = result;
    }

    /**
     * Get the result of this event.
     *
     * @return  The result of this event.
     */
    public ConnectionResponse getResult() {
        return _result;
    }
}
