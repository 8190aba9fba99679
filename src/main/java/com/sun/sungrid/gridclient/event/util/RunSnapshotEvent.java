package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventListener;

/**
 * Event class for notifying grid client listeners that a task list
 * snapshot has just been retrieved.
 *
 */
public class RunSnapshotEvent extends RunEvent {
    /**
     * Public constructor; wraps the response of a task list snapshot retrieval.
     */
    public RunSnapshotEvent(RunResponse result) {
        super(result);
    }

    @Override
    protected void notifyListener(RunEventListener listener) {
        // Sends this event only to onRunSnapshot, so RunEventAdapter subclasses override that
        // method.
        listener.onRunSnapshot(this); 
    }
}
