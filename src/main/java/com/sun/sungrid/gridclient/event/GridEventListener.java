package com.sun.sungrid.gridclient.event;

/**
 * The base interface all grid event listeners are derived from.
 *
 */
public interface GridEventListener {
}
