package com.sun.sungrid.gridclient;

/**
 * A connection outcome that fails if either an exception was set on the base response or the
 * success flag passed in is false.
 */
public class ConnectionResponse extends GridResponse {
    private boolean _success = false;
    /**
     * Stays empty unless the two-argument constructor is used; a null message passed there is
     * stored as null.
     */
    private String  _message = "";

    /** Constructor
     *
     *  Creates a connection response
     *  @param success the success (true) or failure (false) of the request
     */
    public ConnectionResponse(boolean success) {
        _success = success;
    }

    /** Constructor
     *
     *  Creates a connection response with a message
     *  @param success  the success (true) or failure (false) of the request
     *  @param message  the localized error message (if unsuccessful)
     */
    public ConnectionResponse(boolean success, String message) {
        _success = success;
        _message = message;
    }

    /** Determines the success of the request
     *
     * @return true if the request is successful, false otherwise
     */
    public boolean isSuccessfull() {
        // An exception set on the base response outranks the flag, so success(true) with an
        // exception set still reports failure.
        boolean success = super.isSuccessfull();
        if (success) {
            success = _success;
        }
        return success;
    }

    /** Gets the localized error message
     *
     *  @return the localized error message
     */
    public String getMessage() {
        return _message;
    }
}
