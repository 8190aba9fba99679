package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventListener;

/**
 * Event class for notifying grid client listeners that a job has
 * just been deleted.
 *
 */
public class JobDeleteEvent extends JobEvent {
    /**
     * Public constructor; wraps the response of a job deletion.
     */
    public JobDeleteEvent(JobResponse result) { super(result); }

    @Override
    protected void notifyListener(JobEventListener listener) {
        // Sends this event only to onJobDelete, so adapters override that method.
        listener.onJobDelete(this); 
    }
}
