package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventListener;

/**
 * Event class for notifying grid client listeners that a task has
 * just been created.
 *
 */
public class RunAddEvent extends RunEvent {
    /**
     * Public constructor; wraps the response of a task creation.
     */
    public RunAddEvent(RunResponse result) {
        super(result);
    }

    @Override
    protected void notifyListener(RunEventListener listener) {
        // Sends this event only to onRunAdd, so RunEventAdapter subclasses override that.
        listener.onRunAdd(this); 
    }
}
