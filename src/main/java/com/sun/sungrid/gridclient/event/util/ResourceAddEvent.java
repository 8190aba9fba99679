package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventListener;

/**
 * Event class for notifying grid client listeners that a resource has
 * just been created.
 *
 */
public class ResourceAddEvent extends ResourceEvent {
    /**
     * Public constructor; wraps the response of a resource creation or upload.
     */
    public ResourceAddEvent(ResourceResponse result) { super(result); }

    @Override
    protected void notifyListener(ResourceEventListener listener) {
        // Sends this event only to onResourceAdd, so ResourceEventAdapter subclasses override
        // that.
        listener.onResourceAdd(this); 
    }
}
