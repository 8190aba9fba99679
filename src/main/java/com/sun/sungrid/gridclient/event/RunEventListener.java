package com.sun.sungrid.gridclient.event;

/**
 * Interface for monitoring task related updates and events.
 *
 */
public interface RunEventListener extends GridEventListener {
    /**
     * Called after a synchronous task snapshot retrieval.
     */
    public void onRunSnapshot(RunEvent evt);

    /**
     * Called after a synchronous task update.
     */
    public void onRunUpdate(RunEvent evt);

    /**
     * Called after a synchronous task is created.
     */
    public void onRunAdd(RunEvent evt);

    /**
     * Called after a synchronous task is deleted.
     */
    public void onRunDelete(RunEvent evt);

    /**
     * Called after a synchronous task output is downloaded.
     */
    public void onRunDownload(RunEvent evt);
}
