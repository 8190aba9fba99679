package com.sun.sungrid.gridclient.event.util;

import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventListener;

/**
 * Event class for notifying grid client listeners that a job
 * snapshot has just been retrieved.
 *
 */
public class JobSnapshotEvent extends JobEvent {
    /**
     * Public constructor; wraps the response of a job snapshot retrieval.
     */
    public JobSnapshotEvent(JobResponse result) { super(result); }

    @Override
    protected void notifyListener(JobEventListener listener) {
        // Sends this event only to onJobSnapshot, so adapters override that method.
        listener.onJobSnapshot(this); 
    }
}
