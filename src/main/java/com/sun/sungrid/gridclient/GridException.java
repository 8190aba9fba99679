package com.sun.sungrid.gridclient;

/** This is the general exception that is thrown by the
 *  Grid Client API.  Each GridException has an associated
 *  ErrorCode that can be used for programmatically handling
 *  the error.  In addition there is an error description that
 *  is set whenever applicable.
 */
public class GridException extends Exception {
    /**
     * Callers branch on these codes, so renaming or removing a constant breaks code that tests for
     * it.
     */
    public enum ErrorCode {
        /** The plugin adapter could not be loaded */
        PluginLoadFailure, 
        /** No current error condition */
        NoError, 
        /** The given user/password combination is invalid */
        BadUserOrPassword, 
        /** The current session is not logged in yet */
        NotLoggedIn, 
        /** The current session is already logged in */
        AlreadyLoggedIn, 
        /** The user needs to agree to the license agreement */
        TermsAndConditionsNeedAgreement, 
        /** An unexpected error occurred */
        UnexpectedError, 
        /** The given job does not exist on the server */
        NoSuchJob, 
        /** The server did not create the job */
        JobCreationFailure, 
        /** A resource used by the job does not exist on the server */
        NoSuchResourceForJob, 
        /** The given job already exists on the server */
        JobAlreadyExists, 
        /** The user's session does not enable Internet usage */
        InternetAccessNotEnabled, 
        /** The given resource does not exist on the server */
        NoSuchResource, 
        /** The given resource could not be uploaded to the server */
        ResourceUploadFailure, 
        /** The given resource already exists on the server */
        ResourceAlreadyExists, 
        /** The given run does not exist on the server */
        NoSuchRun, 
        /** The given run is not in the READY state on the server */
        RunNotReady, 
        /** The given run cannot be cancelled on the server */
        CannotCancelRun, 
        /** The host was not found */
        UnknownHost;
    }

    /**
     * Package-private; NoError remains the code for exceptions made with the no-argument
     * constructor.
     */
    ErrorCode _errorCode = ErrorCode.NoError;

    /** Constructor
     *
     */
    public GridException() {
    }

    /** Constructor
     * 
     * The error code determines the type of the generated GridException
     *
     * @param errorCode The error code
     * @param msg A detail message string of this throwable. 
     * @param cause The cause
     */
    public GridException(ErrorCode errorCode, String msg, Throwable cause) {
        // The cause is kept for the stack trace, while the error code classifies the failure.
        super(msg, cause);
        _errorCode = errorCode;
    }

    /** Constructor
     * 
     * The error code determines the type of the generated GridException
     * A message is generated from the cause object
     *
     * @param errorCode The error code
     * @param cause     The cause
     */
    public GridException(ErrorCode errorCode, Throwable cause) {
        // The cause must be non-null, or this constructor throws NullPointerException; a cause
        // with no message leaves the detail message null.
        super(cause.getMessage(), cause);
        _errorCode = errorCode;
    }

    /** Constructor
     * 
     * The error code determines the type of the generated GridException
     *
     * @param errorCode The error code
     * @param msg A detail message string of the throwable being generated
     */
    public GridException(ErrorCode errorCode, String msg) {
        super(msg);
        _errorCode = errorCode;
    }

    /** Determines the error code that generated the exception.
     * 
     * @return Returns the error code
     */
    public ErrorCode getErrorCode() {
        return _errorCode;
    }
}
