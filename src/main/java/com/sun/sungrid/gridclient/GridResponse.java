package com.sun.sungrid.gridclient;

/** Response returned from server-directed calls
 *
 */
public abstract class GridResponse {
    /**
     * A null value means success; any exception set marks the response as failed.
     */
    private GridException _exception = null;

    /** Returns null if successful, a GridException
     *  otherwise
     *
     * @return null if successful, exception otherwise
     */
     public GridException getException() {
         return _exception;
     }

    /** Sets the GridException associated with the operation
     *
     * @param exception exception associated with the operation
     */
     public void setException(GridException exception) {
         _exception = exception;
     }

    /** Determines whether the command is successfull or not
     *
     * @return true if command successful, false otherwise
     */
     public boolean isSuccessfull() {
         // Subclasses combine this result with their own success flag.
         return (_exception == null);
     }
}
