package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventListener;

/**
 * Event class for notifying grid client listeners that a resource has
 * just been downloaded.
 *
 */
public class ResourceDownloadEvent extends ResourceEvent {
    /**
     * Public constructor; wraps the response of a resource download from the grid.
     */
    public ResourceDownloadEvent(ResourceResponse result) { super(result); }

    @Override
    protected void notifyListener(ResourceEventListener listener) {
        // Sends this event only to onResourceDownload, so ResourceEventAdapter subclasses override
        // that.
        listener.onResourceDownload(this); 
    }
}
