package com.sun.sungrid.gridclient.event;

/**
 * Adapter class for monitoring job resource related events.
 *
 */
public class JobEventAdapter implements JobEventListener {
    /**
     * @see JobEventListener#onJobSnapshot
     */
    public void onJobSnapshot(JobEvent evt) {}

    /**
     * @see JobEventListener#onJobUpdate
     */
    public void onJobUpdate(JobEvent evt) {}

    /**
     * @see JobEventListener#onJobAdd
     */
    public void onJobAdd(JobEvent evt) {}

    /**
     * @see JobEventListener#onJobDelete
     */
    public void onJobDelete(JobEvent evt) {}
}
