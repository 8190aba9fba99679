package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventListener;

/**
 * Event class for notifying grid client listeners that a resource
 * list snapshot has just been retrieved.
 *
 */
public class ResourceSnapshotEvent extends ResourceEvent {
    /**
     * Public constructor; wraps the response of a resource list snapshot retrieval from the grid.
     */
    public ResourceSnapshotEvent(ResourceResponse result) {
        super(result);
    }

    @Override
    protected void notifyListener(ResourceEventListener listener) {
        // Sends this event only to onResourceSnapshot, so ResourceEventAdapter subclasses override
        // that method.
        listener.onResourceSnapshot(this); 
    }
}
