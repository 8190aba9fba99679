package com.sun.sungrid.gridclient.event;

/**
 * Adapter class for monitoring task related events.
 *
 */
public class RunEventAdapter implements RunEventListener {
    /**
     * @see RunEventListener#onRunSnapshot
     */
    public void onRunSnapshot(RunEvent evt) {}

    /**
     * @see RunEventListener#onRunUpdate
     */
    public void onRunUpdate(RunEvent evt) {}

    /**
     * @see RunEventListener#onRunAdd
     */
    public void onRunAdd(RunEvent evt) {}

    /**
     * @see RunEventListener#onRunDelete
     */
    public void onRunDelete(RunEvent evt) {}

    /**
     * @see RunEventListener#onRunDownload
     */
    public void onRunDownload(RunEvent evt) {}
}
