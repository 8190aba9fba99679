package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.SessionResponse;
import com.sun.sungrid.gridclient.event.SessionEvent;
import com.sun.sungrid.gridclient.event.SessionEventListener;

/**
 * Event class for notifying grid client listeners that the session has
 * just been opened successfully.
 *
 */
public class LoginEvent extends SessionEvent {
    /**
     * Public constructor, unlike the package-private connection events; wraps the login response.
     */
    public LoginEvent(SessionResponse result) { super(result); }

    @Override
    protected void notifyListener(SessionEventListener listener) {
        // Sends this event only to onLogin, leaving onLogout untouched for this event.
        listener.onLogin(this);
    }
}
