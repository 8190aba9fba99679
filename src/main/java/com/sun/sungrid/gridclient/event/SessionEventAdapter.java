package com.sun.sungrid.gridclient.event;

/**
 * Adapter class for monitoring session related events.
 *
 */
public class SessionEventAdapter implements SessionEventListener {
    /**
      * Called after a synchronous grid client login.
      */
     public void onLogin(SessionEvent evt) {}

     /**
      * Called after a synchronous grid client logout.
      */
     public void onLogout(SessionEvent evt) {}
}
