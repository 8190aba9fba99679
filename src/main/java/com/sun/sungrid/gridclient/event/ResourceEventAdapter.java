package com.sun.sungrid.gridclient.event;

/**
 * Adapter class for monitoring resource related events.
 *
 */
public class ResourceEventAdapter implements ResourceEventListener {
    /**
     * @see ResourceEventListener#onResourceSnapshot
     */
    public void onResourceSnapshot(ResourceEvent evt) {}

    /**
     * @see ResourceEventListener#onResourceUpdate
     */
    public void onResourceUpdate(ResourceEvent evt) {}

    /**
     * @see ResourceEventListener#onResourceAdd
     */
    public void onResourceAdd(ResourceEvent evt) {}

    /**
     * @see ResourceEventListener#onResourceDelete
     */
    public void onResourceDelete(ResourceEvent evt) {}

    /**
     * @see ResourceEventListener#onResourceDownload
     */
    public void onResourceDownload(ResourceEvent evt) {}
}
