package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventListener;

/**
 * Event class for notifying grid client listeners that a task has
 * just been updated.
 *
 */
public class RunUpdateEvent extends RunEvent {
    /**
     * Public constructor; wraps the response of a task update.
     */
    public RunUpdateEvent(RunResponse result) {
        super(result);
    }

    @Override
    protected void notifyListener(RunEventListener listener) {
        // Sends this event only to onRunUpdate, so RunEventAdapter subclasses override that.
        listener.onRunUpdate(this); 
    }
}
