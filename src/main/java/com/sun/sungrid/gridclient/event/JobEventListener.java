package com.sun.sungrid.gridclient.event;

/**
 * Interface for monitoring job resource related updates and events.
 *
 */
public interface JobEventListener extends GridEventListener {
    /**
     * Called after a synchronous job snapshot retrieval.
     */
    public void onJobSnapshot(JobEvent evt);

    /**
     * Called after a synchronous job update.
     */
    public void onJobUpdate(JobEvent evt);

    /**
     * Called after a synchronous job is created.
     */
    public void onJobAdd(JobEvent evt);

    /**
     * Called after a synchronous job is deleted.
     */
    public void onJobDelete(JobEvent evt);
}
