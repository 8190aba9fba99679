package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventListener;

/**
 * Event class for notifying grid client listeners that a task output has
 * just been downloaded.
 *
 */
public class RunDownloadEvent extends RunEvent {
    /**
     * Public constructor; wraps the response of a task output download.
     */
    public RunDownloadEvent(RunResponse result) {
        super(result);
    }

    @Override
    protected void notifyListener(RunEventListener listener) {
        // Sends this event only to onRunDownload, so RunEventAdapter subclasses override that
        // method.
        listener.onRunDownload(this); 
    }
}
