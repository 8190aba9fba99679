package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.JobResponse;

/**
 * The base class for all job events.
 *
 */
public abstract class JobEvent extends GridEvent<JobEventListener> {
    /**
     * Held unchanged for the event's lifetime and shared by every listener it notifies.
     */
    private JobResponse _result;

    /**
     * Creates a new instance of JobEvent
     *
     * @param result    The result of the job operation.
     */
    protected JobEvent(JobResponse result) {
        // The response is stored as given, with no null check.
        _result = result;
    }

    /**
     * Returns the result of the job operation that preceded
     * the callback.
     */
    public JobResponse getResult() {
        return _result;
    }
}
