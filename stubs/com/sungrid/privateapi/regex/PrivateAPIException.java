/*
 * Stand-in for the grid service's private client API: the error it reports, with the service's
 * numeric code (for example 101 for a bad user or password), which ErrorCodeMapper translates.
 */
package com.sungrid.privateapi.regex;

public class PrivateAPIException extends Exception {
    private final int _errorCode;

    public PrivateAPIException(String message, int errorCode) {
        super(message);
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }
}
