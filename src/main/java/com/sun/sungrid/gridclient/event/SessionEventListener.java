package com.sun.sungrid.gridclient.event;

/**
 * Interface for monitoring session related updates and events.
 *
 */
public interface SessionEventListener extends GridEventListener {
    /**
     * Called after a synchronous grid client login.
     */
    public void onLogin(SessionEvent evt);

    /**
     * Called after a synchronous grid client logout.
     */
    public void onLogout(SessionEvent evt);
}
