package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ConnectionResponse;
import com.sun.sungrid.gridclient.event.ConnectionEvent;
import com.sun.sungrid.gridclient.event.ConnectionEventListener;

/**
 * Event class for notifying grid client listeners that the connection has
 * just been opened successfully.
 *
 */
public class ConnectEvent extends ConnectionEvent {
    /**
     * Package-private, so only code in the util package can create this event, unlike the public
     * job and resource events.
     */
    ConnectEvent(ConnectionResponse result) { super(result); }

    @Override
    protected void notifyListener(ConnectionEventListener listener) {
        // Sends this event to onConnect; listeners receive the event itself rather than the bare
        // response.
        listener.onConnect(this);
    }
}
