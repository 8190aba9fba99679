package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ConnectionResponse;
import com.sun.sungrid.gridclient.event.ConnectionEvent;
import com.sun.sungrid.gridclient.event.ConnectionEventListener;

/**
 * Event class for notifying grid client listeners that the connection has
 * just been closed.
 *
 */
public class DisconnectEvent extends ConnectionEvent {
    /**
     * Package-private, so creating this event is limited to the util package.
     */
    DisconnectEvent(ConnectionResponse result) { super(result); }

    @Override
    protected void notifyListener(ConnectionEventListener listener) {
        // Sends this event to onDisconnect; the only callback a disconnect reaches.
        listener.onDisconnect(this); 
    }
}
