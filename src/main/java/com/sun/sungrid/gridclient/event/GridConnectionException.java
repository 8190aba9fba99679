/*
 * Marks grid client connection errors; each constructor passes its error code, message or cause
 * unchanged to GridException and adds no state of its own.
 */
package com.sun.sungrid.gridclient.event;

import com.sun.sungrid.gridclient.GridException;

/**
 * Exception type for grid client connection errors.
 *
 */
public class GridConnectionException extends GridException {

    public GridConnectionException(ErrorCode errorCode, String msg) {
        super(errorCode, msg);
    }

    public GridConnectionException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    /**
     * Use this form to keep both a readable message and the underlying failure.
     */
    public GridConnectionException(ErrorCode errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }
}
