package com.sun.sungrid.gridclient;

import com.sun.sungrid.gridclient.event.GridEventSource;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventListener;

/** The run handler that can get runs 
 *
 */
public abstract class RunHandler extends GridEventSource<RunEventListener, RunEvent> {
    /**
     * Set only by the constructor.
     */
    protected GridSession _session = null;

    /** Constructor
     * 
     * @param session The session that created the run handler
     */
    protected RunHandler(GridSession session) {
        // Protected so only sessions and subclasses create run handlers.
        _session = session;
    }

    /** Gets the associated session 
     * 
     * @return The session associated with the handler
     */
    protected GridSession getSession() {
        // Handler subclasses use this to reach the session.
        return _session;
    }

    /** Attempts to load the flat list of runs without loading
     *  the run details.  
     *
     * @return  true if the load was initiated successfully
     */
    public abstract boolean getRuns();

    /** Loads the flat list of runs optionally loading 
     *  the run details.
     *
     * @param loadDetails   If true loads run details
     * @return  true if the load was initiated successfully
     */
    public abstract boolean getRuns(boolean loadDetails);

    /** Loads the flat list of runs synchronously without loading 
     *  the run details.
     *
     *  @return 
     *      RunResponse containing the list of runs
     *  @throws GridException
     */
    public abstract RunResponse getRunsAndWait()
             throws GridException;

    /** Loads the flat list of runs synchronously optionally loading 
     *  the run details.
     * 
     *  @param loadDetails
     *      If true then runs are fully populated
     *  @return runResponse
     *      containing the flat list of runs
     *  @throws GridException
     */
    public abstract RunResponse getRunsAndWait(boolean loadDetails) 
             throws GridException;

    /** Asynchronously deletes the run, even if it is still running, 
     *  deleting any resources from disk.
     *
     * @param run The run instance to delete
     * @return true if call initiated successfully
     */
    public abstract boolean deleteRun(Run run);

    /** Synchronously deletes the run, even if it is still running, 
     *  deleting any resources from disk.
     *
     * @param run The run instance to delete
     * @return RunResponse
     * @throws GridException
     */
    public abstract RunResponse deleteRunAndWait(Run run)
             throws GridException;

    /** Loads an existing run from the remote grid. 
     *
     *  @param runId The run ID of the instance to load
     *  @return 
     *      true if call initiated successfully
     */
    public abstract boolean getRun(String runId);

    /** Synchronously loads an existing run from the remote grid. 
     *
     *  @param runId The run ID of the instance to load
     *  @return 
     *      runResponse
     *          containing a list of runs
     *  @throws GridException
     */
    public abstract RunResponse getRunAndWait(String runId)
             throws GridException;

    /** Asynchronously cancels a run that is still pending or running
     *  deleting any resources from disk
     *
     * @param run The instance of the run to cancel
     * @return  true if the initiate cancellation call was successful
     */
    public abstract boolean cancelRun(Run run);

    /** Synchronously cancels a run that is still pending or running
     *  deleting any resources from disk.  
     *
     * @param run The instance of the run to cancel
     * @return  RunResponse
     * @throws GridException
     */
    public abstract RunResponse cancelRunAndWait(Run run)
             throws GridException;

    /** Asynchronously downloads the results of the run result object
     *  to the local URI supplied.  The URI is a local URI.
     * 
     * @param run The instance of the run to download results
     * @param localURI 
     *              local URI to download the results into
     * @return true if call initiated successfully
     */
    public abstract boolean downloadRunResults(Run run, String localURI);

    /** Synchronously downloads the results of the run result object
     *  to the local URI supplied.  The URI is a local URI.
     * 
     * @param run The instance of the run to download results
     * @param localURI 
     *              URI to download the results into
     * @return RunResponse containing the run information
     * @throws GridException
     */
    public abstract RunResponse downloadRunResultsAndWait(Run run, String localURI)
             throws GridException;
}
