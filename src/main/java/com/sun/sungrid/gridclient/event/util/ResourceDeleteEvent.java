package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventListener;

/**
 * Event class for notifying grid client listeners that a resource has
 * just been deleted.
 *
 */
public class ResourceDeleteEvent extends ResourceEvent {
    /**
     * Public constructor; wraps the response of a resource removal from the grid.
     */
    public ResourceDeleteEvent(ResourceResponse result) { super(result); }

    @Override
    protected void notifyListener(ResourceEventListener listener) {
        // Sends this event only to onResourceDelete, so ResourceEventAdapter subclasses override
        // that.
        listener.onResourceDelete(this); 
    }
}
