package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.JobHandler;
import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventAdapter;
import com.sun.sungrid.gridclient.event.JobEventListener;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventAdapter;
import com.sun.sungrid.gridclient.event.util.JobAddEvent;
import com.sun.sungrid.gridclient.event.util.JobDeleteEvent;
import com.sun.sungrid.gridclient.event.util.JobSnapshotEvent;
import com.sun.sungrid.gridclient.event.util.JobUpdateEvent;
import com.sun.sungrid.gridclient.event.util.RunAddEvent;
import com.sungrid.privateapi.regex.PrivateAPIException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the class that handles Job objects.
 */
public class PluginJobHandler extends JobHandler {

    /**
     * Shared by every *AndWait call on this handler; those calls are synchronized, so only one
     * waits on it at a time and each receives its own result.
     */
    BlockingMonitor _blockingMonitor = new BlockingMonitor();


    /**
     * Constructor for PluginJobHandler
     *
     * @param session the internal <CODE>Session</CODE> object
     */
    public PluginJobHandler(PluginSession session) {
        super(session);
    }

    protected PluginSession getInternalSession() {
        return (PluginSession)super.getSession();
    }

    /**
     * Runnable that delivers one JobEvent to the registered listeners on the notifier pool rather
     * than on the thread that produced it.
     */
    class NotifyEnvelope implements Runnable {

        JobEvent _evt;

        NotifyEnvelope(final JobEvent evt) {
            _evt = evt;
        }

        public void run() {
            notifyListeners(_evt);
        }
    }

    /**
     * Notify registered listeners of a {@link JobEvent JobEvent} using the Notifier Thread pool
     *
     * @param evt The {@link JobEvent JobEvent} object.
     */
    public void notifyEventListeners(final JobEvent evt) {
        // Delivery is asynchronous, so listeners may run after this method returns and on a
        // different thread.
        getInternalSession().getNotifier().submit(new NotifyEnvelope(evt));
    }

    /**
     * Create a new Job.  This method is used to instantiate a job 
     *
     * @return a Job object representing the created job
     */
    public Job createJob() {
        return new PluginJob(getInternalSession());
    }

    /**
     * Background task that fetches the job list and reports it as a JobSnapshotEvent, either to
     * one listener or to all registered listeners.
     */
    class GetJobsEnvelope implements Runnable {

        JobEventListener _listener;
        boolean _fullyPopulated;

        public GetJobsEnvelope(JobEventListener listener, boolean fullyPopulated) {
            _listener = listener;
            _fullyPopulated = fullyPopulated;
        }

        public void run() {
            GridException exception = null;
            List<Job> list = new ArrayList<Job>();
            try {
                // A null list from the client is treated as empty, so the snapshot then holds no
                // jobs and no exception.
                List<Map<String, String>> pJobs = getInternalSession().getClient().getJobs(_fullyPopulated);
                if (pJobs != null) {
                    for (Map<String, String> pJob : pJobs) {
                        list.add(new PluginJob(getInternalSession(), pJob, _fullyPopulated));
                    }
                }
            } catch (PrivateAPIException ex) {
				// convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
			// The response is built even after a failure, so listeners always receive an event; on
			// error the list is empty and the exception is set.
			JobResponse response = new JobResponse(list);
			response.setException(exception);

            JobSnapshotEvent evt = new JobSnapshotEvent(response);

            // A null listener means broadcast; otherwise only the given listener is called,
            // directly on the executor thread.
            if (_listener == null) {
                notifyEventListeners(evt);
            } else {
                _listener.onJobSnapshot(evt);
            }
        }
    }

    /**
     * Always returns true once the task is queued; errors reach the caller only through the
     * snapshot event.
     */
    private boolean getJobs(JobEventListener notify, boolean fullyPopulated) {
        getInternalSession().getExecutor().submit(new GetJobsEnvelope(notify, fullyPopulated));
        return true;
    }

    /**
     * Get the list of all Jobs in the system
     *
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE>otherwise
     */
    public boolean getJobs() {
        return getJobs(true);
    }

    /**
     * Get the list of all Jobs in the system
     *
     * @param fullyPopulated When true, all job details are shown.  Otherwise, limited properties are displayed for performance reasons.
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE>otherwise
     */
    public boolean getJobs(boolean fullyPopulated) {
        // A null direct listener makes the snapshot go to every registered listener.
        return getJobs(null, fullyPopulated);
    }


    /**
     * Synchronously obtain the Job List from the backend.  If notify is true, the result is also
     * delivered to all registered listeners.
     *
     * @param notify       Whether all registered listeners will be notified of the result
     * @param fullyPopulated Whether the <CODE>Job</CODE> objects will be fully populated with properties from the backend.
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public JobResponse getJobsAndWait(boolean notify, boolean fullyPopulated) throws GridException {
        JobResponse result = null;

        // The adapter hears the broadcast in notify mode and only the direct call otherwise, and
        // it unregisters itself on the first snapshot it sees.
        JobEventAdapter adapter =
                new JobEventAdapter() {
                    public void onJobSnapshot(JobEvent evt) {
                        removeEventListener(this);
                        _blockingMonitor.setObject(evt.getResult());
                    }
                };
        if (notify) {
            // Registered before the request is queued so the snapshot cannot arrive before anyone
            // is listening; no direct listener, the snapshot is sent to all registered listeners
            addEventListener(adapter);
            getJobs(fullyPopulated);
        } else {
            // In this mode the adapter is only the direct listener; other registered listeners are
            // not told of the result.
            getJobs(adapter, fullyPopulated);
        }

        // Blocks until a snapshot sets the monitor; in notify mode a snapshot from an unrelated
        // getJob call can also satisfy this wait.
        result = (JobResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            // Rethrown as a new GridException with the same code and cause so the failure surfaces
            // on the calling thread.
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }

    /**
     * Synchronously obtain the Job List from the backend. Each call blocks and returns an independent
     * <CODE>JobResponse</CODE>.
     *
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    public JobResponse getJobsAndWait() throws GridException {
        return getJobsAndWait(false, true);
    }

	/**
	 * Synchronously obtain the Job List from the backend. Each call blocks and returns an independent
	 * <CODE>JobResponse</CODE>.
	 *
	 * @param fullyPopulated Whether the <CODE>Job</CODE> objects will be fully populated with properties from the backend.
	 * @throws GridException When a grid error is encountered
	 * @return the JobResponse object which was retuned as a result of successfully executing this call
	 */
	public JobResponse getJobsAndWait(boolean fullyPopulated) throws GridException {
		return getJobsAndWait(false, fullyPopulated);
	}

    /**
     * Background task that creates a job and then reads it back, since the create call returns
     * nothing.
     */
    class AddJobEnvelope implements Runnable {

        Job _job;

        public AddJobEnvelope(Job job) {
            _job = job;
        }

        public void run() {
            GridException exception = null;
            List<Job> list = new ArrayList<Job>();
            try {
                // issue the call
                getInternalSession().getClient().createJob(_job.getName(), _job.getResources(), null, _job.getExecutable(), _job.getDescription(), _job.getParameters(), _job.getNotes(), _job.getRequiresInternet());

                // since the create job command does not return anything, use the getJob(jobName)
                // call to get the job information from the backend
                Map<String, String> properties = getInternalSession().getClient().getJobDetail(_job.getName());
                // Detail properties always carry the full set, hence fully populated.
                Job job = new PluginJob(getInternalSession(), properties, true);
                list.add(job);
            } catch (PrivateAPIException ex) {
                // convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                // return the same job
                list.add(_job);
            }
			// On failure the caller's own job object is returned together with the exception, so
			// the list is never empty.
			JobResponse response = new JobResponse(list);
	        response.setException(exception);
            notifyEventListeners(new JobAddEvent(response));
        }

    }


    /**
     * Add a new Job to the system
     *
     * @param job the Job to be added.
     * @param overwrite  Not used by this implementation
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE> otherwise
     */
    public boolean addJob(Job job, boolean overwrite) {
        getInternalSession().getExecutor().submit(new AddJobEnvelope(job));
        return true;
    }

    /**
     * Synchronously add a new Job to the system
     *
     * @param job the Job to be added.
     * @param overwrite  Not used by this implementation
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public JobResponse addJobAndWait(Job job, boolean overwrite) throws GridException {
        JobResponse result = null;
        // Registered before addJob so the add event cannot be missed; the adapter removes itself
        // after one event.
        addEventListener(new JobEventAdapter() {
            public void onJobAdd(JobEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        addJob(job, overwrite);
        result = (JobResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }

    /**
     * Background task that edits a job and then reads it back, since the edit call returns
     * nothing.
     */
    class UpdateJobEnvelope implements Runnable {

        Job _job;

        public UpdateJobEnvelope(Job job) {
            _job = job;
        }

        public void run() {
            GridException exception = null;
            List<Job> list = new ArrayList<Job>();
            try {
                // issue the call
                getInternalSession().getClient().editJob(_job.getName(), _job.getResources(), null, _job.getExecutable(), _job.getDescription(), _job.getParameters(), _job.getNotes(), _job.getRequiresInternet());

                // since the edit job command does not return anything, use the getJob(jobName)
                // call to get the job information from the backend
                Map<String, String> properties = getInternalSession().getClient().getJobDetail(_job.getName());
                list.add(new PluginJob(getInternalSession(), properties, true));
            } catch (PrivateAPIException ex) {
                // convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                // return the same job
                list.add(_job);
            }
			JobResponse response = new JobResponse(list);
	        response.setException(exception);
            notifyEventListeners(new JobUpdateEvent(response));
        }
    }

    /**
     * Update a Job in the system
     *
     * @param job The job to be updated.
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE> otherwise
     */
    public boolean updateJob(Job job) {
        getInternalSession().getExecutor().submit(new UpdateJobEnvelope(job));
        return true;
    }

    /**
     * Synchronously update a Job in the system.
     *
     * @param job The job to be updated.
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public JobResponse updateJobAndWait(Job job) throws GridException {
        JobResponse result = null;
        addEventListener(new JobEventAdapter() {
            public void onJobUpdate(JobEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        updateJob(job);
        result = (JobResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }

    /**
     * Background task that deletes a job; the submitted job is returned whether the delete
     * succeeds or fails.
     */
    class DeleteJobEnvelope implements Runnable {

        Job _job;

        public DeleteJobEnvelope(Job job) {
            _job = job;
        }

        public void run() {
            GridException exception = null;
            List<Job> list = new ArrayList<Job>();
            try {
                // issue the call
                getInternalSession().getClient().deleteJob(_job.getName());

                // return the same job
                list.add(_job);
            } catch (PrivateAPIException ex) {
                // convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                // return the same job
                list.add(_job);
            }
			JobResponse response = new JobResponse(list);
	        response.setException(exception);
            notifyEventListeners(new JobDeleteEvent(response));
        }
    }

    /**
     * Delete a Job from the system.
     *
     * @param job The job to be deleted.
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE> otherwise
     */
    public boolean deleteJob(Job job) {
        getInternalSession().getExecutor().submit(new DeleteJobEnvelope(job));
        return true;
    }

    /**
     * Synchronously delete a Job from the system.
     *
     * @param job The job to be deleted.
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public JobResponse deleteJobAndWait(Job job) throws GridException {
        JobResponse result = null;
        addEventListener(new JobEventAdapter() {
            public void onJobDelete(JobEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        deleteJob(job);
        result = (JobResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }

    /**
     * Background task that fetches one job's details and reports them as a snapshot event to all
     * listeners.
     */
    class GetJobEnvelope implements Runnable {

        String _name;
        JobEventListener _listener;

        public GetJobEnvelope(String name, JobEventListener listener) {
            _name = name;
            _listener = listener;
        }

        public void run() {
            GridException exception = null;
            List<Job> list = new ArrayList<Job>();
            try {
                // issue the call
                Map<String, String> properties = getInternalSession().getClient().getJobDetail(_name);
                // always populate all job properties
                list.add(new PluginJob(getInternalSession(), properties, true));
            } catch (PrivateAPIException ex) {
                // convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
			JobResponse response = new JobResponse(list);
	        response.setException(exception);
            // Uses the same event type as getJobs, so snapshot listeners cannot tell a single-job
            // result from a full list; a direct listener also hears it on this thread.
            JobSnapshotEvent evt = new JobSnapshotEvent(response);
            notifyEventListeners(evt);
            if (_listener != null) {
                _listener.onJobSnapshot(evt);
            }
        }
    }

    /**
     * Get a Job from the system
     *
     * @param name Name of the job in question.
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE> otherwise
     */
    public boolean getJob(String name) {
        getInternalSession().getExecutor().submit(new GetJobEnvelope(name, null));
        return true;
    }

    /**
     * Synchronously get the Job object representing the job in question.
     *
     * @param name Name of the job in question.
     * @throws GridException When a grid error is encountered
     * @return the JobResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public JobResponse getJobAndWait(String name) throws GridException {
        JobResponse result = null;
        // The adapter is the envelope's direct listener, so no other snapshot can answer it.
        JobEventAdapter adapter = new JobEventAdapter() {
            public void onJobSnapshot(JobEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        };
        getInternalSession().getExecutor().submit(new GetJobEnvelope(name, adapter));
        result = (JobResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }

    /**
     * Background task that launches a job; the result is a Run, reported through the run handler
     * rather than this handler.
     */
    class ExecuteJobEnvelope implements Runnable {

        Job _job;

        public ExecuteJobEnvelope(Job job) {
            _job = job;
        }

        public void run() {
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();
            try {
                // issue the call
                Map<String, String> properties = getInternalSession().getClient().runJob(_job.getName());
                // the returned run is not fully populated
                list.add(new PluginRun(getInternalSession(), properties, false));
            } catch (PrivateAPIException ex) {
                // convert this exception to the internal _exception
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
			RunResponse response = new RunResponse(list);
	        response.setException(exception);
            ((PluginRunHandler)getInternalSession().getRunHandler()).notifyEventListeners(new RunAddEvent(response));
        }
    }

    /**
     * Launch the specified job on the backend.
     *
     * @param job The job to be launched.
     * @return <CODE>true</CODE> if the call was successfully queued : <CODE>false</CODE> otherwise
     */
    public boolean executeJob(Job job) {
        getInternalSession().getExecutor().submit(new ExecuteJobEnvelope(job));
        return true;
    }

    /**
     * Synchronously launch the job.
     *
     * @param job The job to be launched.
     * @throws GridException When a grid error is encountered
     * @return the RunResponse object which was retuned as a result of successfully executing this call
     */
    synchronized public RunResponse executeJobAndWait(Job job) throws GridException {
        RunResponse result = null;
        // The listener goes on the run handler because ExecuteJobEnvelope reports a RunAddEvent
        // there and not on this handler.
        getSession().getRunHandler().addEventListener(new RunEventAdapter() {
            public void onRunAdd(RunEvent evt) {
                getSession().getRunHandler().removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        executeJob(job);
        // Shares the monitor with the job-level calls, which the synchronized methods keep to
        // one blocking call at a time.
        result = (RunResponse) _blockingMonitor.waitForObject();

        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
}
