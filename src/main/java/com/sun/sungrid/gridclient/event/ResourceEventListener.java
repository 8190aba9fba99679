package com.sun.sungrid.gridclient.event;

/**
 * Interface for monitoring resource updates and events.
 *
 */
public interface ResourceEventListener extends GridEventListener {
    /**
     * Called after a synchronous resource snapshot retrieval.
     */
    public void onResourceSnapshot(ResourceEvent evt);

    /**
     * Called after a synchronous resource update.
     */
    public void onResourceUpdate(ResourceEvent evt);

    /**
     * Called after a synchronous file is uploaded to the grid.
     */
    public void onResourceAdd(ResourceEvent evt);

    /**
     * Called after a synchronous file is removed from the grid.
     */
    public void onResourceDelete(ResourceEvent evt);

    /**
     * Called after a synchronous file is downloaded.
     */
    public void onResourceDownload(ResourceEvent evt);
}
