package com.sun.sungrid.gridclient;

import com.sun.sungrid.gridclient.event.GridEventSource;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventListener;

/** The job handler that can add and run jobs 
 *
 */
public abstract class JobHandler extends GridEventSource<JobEventListener, JobEvent> {
    /**
     * Set only by the constructor; every request goes through this session.
     */
    protected GridSession _session = null;

    /** Hidden constructor that can only be used by a session
     *
     * @param session The session that created the job handler
     */
    protected JobHandler(GridSession session) {
        // Protected so only sessions and subclasses create handlers.
        _session = session;
    }

    /** Gets the associated session 
     *
     * @return The session associated with the handler
     */
    protected GridSession getSession() {
        // Handler subclasses use this to reach the connection state.
        return _session;
    }

    /** Creates a new job instance attached to the job handler 
     *
     * @return A new job instance 
     */
    public abstract Job createJob();

    /** Attempts to load the flat list of jobs without populating 
     *  the job details.
     *
     * @return  true if the load was initiated successfully
     */
    public abstract boolean getJobs();

    /** Loads the flat list of jobs optionally populating 
     *  the job details for each returned job.
     *
     * @param loadDetail If true the job details are loaded
     * @return  true if the load was initiated successfully
     */
    public abstract boolean getJobs(boolean loadDetail);

    /** Loads the flat list of jobs synchronously without populating 
     *  the job details.  
     * 
     *  <P>If the request succeeds then the response object contains a
     *  list of Jobs.
     *
     * @return  JobResponse   
     * @throws GridException
     */
     public abstract JobResponse getJobsAndWait()
             throws GridException;

    /** Loads the flat list of jobs synchronously optionally populating 
     *  the job details for each returned job.
     * 
     *  <P>If the request succeeds then the response object contains a
     *  list of Jobs.
     *
     * @param loadDetail If true the job details are loaded
     * @return   JobResponse
     * @throws GridException
     */
     public abstract JobResponse getJobsAndWait(boolean loadDetail) 
             throws GridException;

    /** Asynchronously adds a new job to the remote grid.  The component 
     *  can choose to load the newly created job or not. Also if the job
     *  already has a server assigned job ID, the component will attempt 
     *  to create a new job ID for the new job automatically.
     *
     * @param job The job instance to use to add
     * @param loadResult  If true the created job is fully populated in 
     *  the response, otherwise not
     * @return true if the add into the remote grid was successfully initiated
     */
    public abstract boolean addJob(Job job, boolean loadResult);

    /** Synchronously adds a new job to the remote grid.  The component 
     *  can choose to load the newly created job or not. Also if the job
     *  already has a server assigned job ID, the component will attempt 
     *  to create a new job ID for the new job automatically.
     *
     *  <P>If the request succeeds then the response object contains a
     *  list of Jobs.
     *
     * @param job The job instance to use to add
     * @param loadResult  If true the created job is fully populated in 
     *                      the response, otherwise not
     * @return JobResponse
     * @throws GridException
     */
    public abstract JobResponse addJobAndWait(Job job, boolean loadResult)
             throws GridException;

    /** Asynchronously updates an existing job on the remote grid.
     *
     *  <P>If the control does not indicate fully populated data
     *  then the component populates it as a first step before
     *  sending the update.
     * 
     * @param job The job instance to use to update
     * @return  true if call initiated successfully
     */
    public abstract boolean updateJob(Job job);

    /** Synchronously updates an existing job on the remote grid.
     *
     *  <P>If the control does not indicate fully populated data
     *  then the component populates it as a first step before
     *  sending the update.
     * 
     * @param job The job instance to use to update
     * @return  JobResponse
     * @throws GridException
     */
    public abstract JobResponse updateJobAndWait(Job job)
             throws GridException;

    /** Asynchronously deletes an existing job from the remote grid. 
     * 
     * @param job The job instance to use to delete
     * @return  true if call initiated successfully
     */
    public abstract boolean deleteJob(Job job);

    /** Synchronously deletes an existing job from the remote grid. 
     * 
     * @param job The job instance to use to delete
     * @return  JobResponse
     * @throws GridException
     */
    public abstract JobResponse deleteJobAndWait(Job job)
             throws GridException;

    /** Loads an existing job from the remote grid. 
     *
     * @param jobId ID of job to load
     * @return  true if call initiated successfully
     */
    public abstract boolean getJob(String jobId);

    /** Synchronously loads an existing job from the remote grid. 
     *
     * @param jobId ID of job to load
     * @return  JobResponse
     * @throws GridException
     */
    public abstract JobResponse getJobAndWait(String jobId)
             throws GridException;

    /** Asynchronously executes the job.  The returned event indicates success  
     *  or error, and sends the new run object.  The run may still need some 
     *  time in order to be ready.
     *
     * @param job The job to be executed
     * @return true if the execution was initiated successfully
     */
    public abstract boolean executeJob(Job job);

    /** Synchronously executes the job.  The returned response sends the run 
     *  object.  The run may still need some time in order to be ready.
     *
     * @param job The job to be executed
     * @return  RunResponse 
     * @throws GridException
     */
    public abstract RunResponse executeJobAndWait(Job job)
            throws GridException;
}
