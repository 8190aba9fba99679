package com.sun.sungrid.gridclient.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for managing the list of listeners monitoring grid activity and
 * acts as the source of grid events.
 *
 */
public class GridEventSource<L extends GridEventListener, E extends GridEvent> {
    private ArrayList<L> _listeners = new ArrayList<L>();

    /**
     * Called to fire a grid event to the list of listeners.
     *
     * @param   evt The event that has occurred.
     */
    protected void notifyListeners(E evt) {
        // Notification works on a copy taken under the lock, so listeners may add or remove
        // listeners while being notified without disturbing this loop.
        List<L> listeners = null;
        synchronized(_listeners) {
            // The copy is iterated outside the lock, so a listener removed concurrently may still
            // receive this one event.
            listeners = (ArrayList<L>)_listeners.clone();
        }
        evt.notifyListeners(listeners);
    }

    /**
     * Adds a listener that will be notified of grid state change
     * events.
     *
     * @see #removeEventListener
     */
    public void addEventListener(L listener) {
        synchronized(_listeners) {
            // Adding the same listener twice has no effect, so each listener is notified at most
            // once per event.
            if (!_listeners.contains(listener)) {
                _listeners.add(listener);
            }
        }
    }

    /**
     * Removes a listener that will no longer be notified of
     * grid state change events.
     *
     * @see #addEventListener
     */
    public void removeEventListener(L listener) {
        // Removing a listener that was never added does nothing.
        synchronized(_listeners) {
            if (_listeners.contains(listener)) {
                _listeners.remove(listener);
            }
        }
    }
}
