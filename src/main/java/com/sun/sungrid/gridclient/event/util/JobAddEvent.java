package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventListener;

/**
 * Event class for notifying grid client listeners that a job has
 * just been created.
 *
 */
public class JobAddEvent extends JobEvent {
    /**
     * Public constructor; any caller may build and fire a job creation event.
     */
    public JobAddEvent(JobResponse result) { super(result); }

    @Override
    protected void notifyListener(JobEventListener listener) {
        // Sends this event only to onJobAdd, so adapters override that method.
        listener.onJobAdd(this); 
    }
}
