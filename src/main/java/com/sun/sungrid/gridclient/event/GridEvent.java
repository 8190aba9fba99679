package com.sun.sungrid.gridclient.event;

import java.util.List;

/**
 * The base grid event class used for notifying grid client activity
 * listeners of grid related events.
 *
 */
abstract public class GridEvent<L extends GridEventListener> {
    /**
     * Callback for notifying a listener of an event.
     *
     * @param listener  The listener
     */
    protected abstract void notifyListener(L listener);

    /**
     * Calls notifyListener method of a list of listeners.
     *
     * @param   listeners   The list of listeners (the generated
     *                      event type is expected to match the type
     *                      of listeners).
     *
     * @see #notifyListener
     */
    public void notifyListeners(List<L> listeners) {
        // Listeners run one after another on the calling thread; an exception thrown by one stops
        // delivery to every listener after it.
        for (L listener : listeners) {
            notifyListener(listener);
        }
    }
}
