package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.SessionResponse;

/**
 * The base class for all session events.
 *
 */
public abstract class SessionEvent extends GridEvent<SessionEventListener> {
    /**
     * The session response is set once and returned to every listener notified with this event.
     */
    private SessionResponse _result;

    /**
     * Creates a new instance of SessionEvent
     *
     * @param result    The result of the session operation.
     */
    protected SessionEvent(SessionResponse result) {
        // Stored as given, with no null check.
        _result = result;
    }

    /**
     * Returns the result of the session operation that preceded
     * the callback.
     *
     * @return The result of the session operation.
     */
    public SessionResponse getResult() {
        return _result;
    }
}
