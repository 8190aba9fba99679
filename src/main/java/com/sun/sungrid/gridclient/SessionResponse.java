package com.sun.sungrid.gridclient;

/**
 * A session outcome that fails if either an exception was set on the base response or the flag
 * passed in is false.
 */
public class SessionResponse extends GridResponse {
    private boolean _success = false;
    private String _description = "";   // localized error message

    /** Constructor
     *
     *  Creates a session response
     *  @param success the success (true) or failure (false) of the request
     */
    public SessionResponse(boolean success) {
        _success = success;
    }

    /** Constructor
     *
     *  Creates a session response with an error description
     * 
     *  @param success the success (true) or failure (false) of the request
     *  @param description  Description of the error 
     */
    public SessionResponse(boolean success, String description) {
        // Chains so the success flag is set in one place.
        this(success);
        // A null description is stored as null.
        _description = description;
    }

    /** Gets the localized error message 
     *
     * @return the localized error message
     */
    public String getDescription() {
        return _description;
    }

    /** Determines the success of the request
     *
     * @return true if the request is successfull, false otherwise
     */
    public boolean isSuccessfull() {
        // A set exception outranks the flag, so success(true) with an exception still reports
        // failure.
        boolean success = super.isSuccessfull();
        if (success) {
            success = _success;
        }
        return success;
    }
}
