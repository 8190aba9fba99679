package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.ResourceResponse;

/**
 * The base class for all asynchronous resource events.
 *
 */
public abstract class ResourceEvent extends GridEvent<ResourceEventListener> {
    /**
     * Each resource event carries exactly one response, fixed at construction and shared by every
     * listener notified.
     */
    private ResourceResponse _result;

    /**
     * Creates a new instance of ResourceEvent
     *
     * @param result    The result of the resource operation.
     */
    protected ResourceEvent(ResourceResponse result) {
        // Stored as given; a null response reaches listeners unchanged through getResult.
        _result = result;
    }

    /**
     * Returns the result of the grid operation that preceded
     * the callback.
     *
     * @return  The result of the resource operation.
     */
    public ResourceResponse getResult() {
        return _result;
    }
}
