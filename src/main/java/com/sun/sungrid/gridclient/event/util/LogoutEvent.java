package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.SessionResponse;
import com.sun.sungrid.gridclient.event.SessionEvent;
import com.sun.sungrid.gridclient.event.SessionEventListener;

/**
 * Event class for notifying grid client listeners that the session has
 * just been closed.
 *
 */
public class LogoutEvent extends SessionEvent {
    /**
     * Public constructor; wraps the session response returned by the logout.
     */
    public LogoutEvent(SessionResponse result) { super(result); }

    @Override
    protected void notifyListener(SessionEventListener listener) {
        // Sends this event only to onLogout, leaving onLogin untouched for this event.
        listener.onLogout(this); 
    }
}
