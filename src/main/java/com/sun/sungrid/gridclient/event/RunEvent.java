package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.RunResponse;

/**
 * The base class for all asynchronous task events.
 *
 */
public abstract class RunEvent extends GridEvent<RunEventListener> {
    /**
     * The task response is fixed at construction and shared by every listener notified.
     */
    private RunResponse _result;

    /**
     * Creates a new instance of RunEvent
     *
     * @param result    The result of the task operation.
     */
    protected RunEvent(RunResponse result) {
        _result = result;
    }

    /**
     * Returns the result of the task operation that preceded
     * the callback.
     *
     * @return The result of the task operation.
     */
    public RunResponse getResult() {
        return _result;
    }

    /**
     * Redeclared abstract here so that each concrete task event must pick which listener callback
     * it invokes.
     */
    @Override
    protected abstract void notifyListener(RunEventListener listener);
}
