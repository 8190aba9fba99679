/*
 * Runs a background thread that polls the resource, job and run handlers and turns differences
 * between successive snapshots into add, delete and update events on the matching handler. Polling
 * happens only when the gridclient.internalAPI.observeRate property gives at least 10 seconds;
 * otherwise start does nothing. After one initial snapshot of all three kinds, it sleeps a third
 * of the rate and refreshes one kind per wake in rotation. Resources and jobs are matched by name
 * and runs by ID. The build and update methods share this object's lock, and terminate stops the
 * loop through a flag and an interrupt.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.util.JobAddEvent;
import com.sun.sungrid.gridclient.event.util.JobDeleteEvent;
import com.sun.sungrid.gridclient.event.util.ResourceAddEvent;
import com.sun.sungrid.gridclient.event.util.ResourceDeleteEvent;
import com.sun.sungrid.gridclient.event.util.RunAddEvent;
import com.sun.sungrid.gridclient.event.util.RunDeleteEvent;
import com.sun.sungrid.gridclient.event.util.RunUpdateEvent;

import java.util.ArrayList;
import java.util.List;

public class ChangeObserver extends Thread {
    private PluginResourceHandler _resourceHandler;
    private PluginJobHandler _jobHandler;
    private PluginRunHandler _runHandler;
    private PluginSession _session;

    /**
     * Each cache holds the last snapshot; null means no fetch has yet succeeded.
     */
    List<Resource> _resourceCache = null;
    List<Job> _jobCache = null;
    List<Run> _runCache = null;

    /**
     * Rate in milliseconds; 0 means polling is disabled.
     */
    long _rate = 0;
    /**
     * Volatile so a flag set by terminate on another thread is seen by the loop in run.
     */
    volatile boolean _terminate = false;

    public ChangeObserver(PluginSession session, PluginResourceHandler rh,
                          PluginJobHandler jh, PluginRunHandler runh) {
        _session = session;
        _resourceHandler = rh;
        _jobHandler = jh;
        _runHandler = runh;

        String val = System.getProperty("gridclient.internalAPI.observeRate");
        if (val != null) {
            try {
                long rate = Long.parseLong(val);
                // E.g. "30" gives 30000 ms; "5", or text that fails to parse (the exception is
                // swallowed), leaves 0 and disables polling.
                if (rate >= 10) {
                    _rate = rate * 1000;
                }
            } catch ( Exception e ) {}
        }
    }

    public void start() {
        // With a rate of 0 the thread is never started, so run never executes.
        if (_rate != 0)
            super.start();
    }

    /**
     * Not synchronized: a logout calls it on the session's executor while a poll may hold this
     * object's lock and wait for that executor.
     */
    public void terminate() {
        _terminate = true;
        // The interrupt cuts the current sleep short; run swallows the InterruptedException and
        // then tests the flag.
        interrupt();
    }

    enum Process { GetResources, GetJobs, GetRuns }

    public void run() {
        // Objects present at startup form the baseline, so they never produce add events.
        buildResourceCache();
        buildJobCache();
        buildRunCache();

        Process process = Process.GetResources;
        // E.g. a rate of 30000 ms sleeps 10000 ms per pass, so each of the three kinds is
        // refreshed once every 30 s.
        for (long rate = _rate/3; true; ) {
            try {
                sleep(rate);
            } catch ( InterruptedException ie ) {}

            // The flag is tested both after the sleep and after the update, so a stop requested
            // during a slow poll does not wait through another sleep.
            if ( _terminate ) {                
                break;
            }

            // While the session is inactive nothing is fetched and process does not advance, so
            // the same kind is tried on the next wake.
            if (_session.isActive()) {   
                if (process == Process.GetResources) {
                    updateResourceCache();
                    process = Process.GetJobs;
                } else if (process == Process.GetJobs) {
                    updateJobCache();
                    process = Process.GetRuns;
                } else if (process == Process.GetRuns) {
                    updateRunCache();
                    process = Process.GetResources;
                }
            }

            if ( _terminate ) {
                break;
            }
        }
    }

    /**
     * On GridException the cache stays null, and the next update builds it instead of comparing.
     */
    synchronized public void buildResourceCache() {
        try {
            ResourceResponse response = _resourceHandler.getResourcesAndWait(false);
            _resourceCache = response.getResources();
        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }

    synchronized public void buildJobCache() {
        try {
            JobResponse response = _jobHandler.getJobsAndWait(false);
            _jobCache = response.getJobs();
        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }

    synchronized public void buildRunCache() {
        try {
            RunResponse response = _runHandler.getRunsAndWait(false);
            _runCache = response.getRuns();
        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }

    /**
     * Compares the new list with the cache by name in nested loops; e.g. cache {A, B} and new {B,
     * C} fire an add event for C and a delete event for A.
     */
    synchronized public void updateResourceCache() {
        if (_resourceCache == null) {
            buildResourceCache();
            return;
        }
        try {
            ResourceResponse response = _resourceHandler.getResourcesAndWait(false);
            List<Resource> newList = null;

            // Build a list of added resources
            List<Resource> added = new ArrayList<Resource>();
            newList = response.getResources();
            for (Resource resource : newList) {
                boolean exists = false;
                for (Resource res : _resourceCache) {
                    if (res.getName().equals(resource.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    added.add(resource);
                }
            }
            // Notify listeners of added resources
            if (added.size() > 0) {
                ResourceResponse resp = new ResourceResponse(added);
                _resourceHandler.notifyEventListeners(new ResourceAddEvent(resp));
            }

            // Build a list of deleted resources
            List<Resource> deleted = new ArrayList<Resource>();
            for (Resource resource : _resourceCache) {
                boolean exists = false;
                newList = response.getResources();
                for (Resource res : newList) {
                    if (res.getName().equals(resource.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    deleted.add(resource);
                }
            }
            if (deleted.size() > 0) {
                ResourceResponse resp = new ResourceResponse(deleted);
                _resourceHandler.notifyEventListeners(new ResourceDeleteEvent(resp));
            }

            // The cache is replaced only after both notifications; on GridException it stays
            // unchanged, so the same differences are reported at the next successful poll.
            _resourceCache = newList;
        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }

    /**
     * Follows the same steps as updateResourceCache, matching jobs by name.
     */
    synchronized public void updateJobCache() {
        if (_jobCache == null) {
            buildJobCache();
            return;
        }

        try {
            JobResponse response = _jobHandler.getJobsAndWait(false);
            List<Job> newList = null;

            // Build a list of added jobs
            List<Job> added = new ArrayList<Job>();
            newList = response.getJobs();
            for (Job job : newList) {
                boolean exists = false;
                for (Job j : _jobCache) {
                    if (j.getName().equals(job.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    added.add(job);
                }
            }
            // Notify listeners of added jobs
            if (added.size() > 0) {
                JobResponse resp = new JobResponse(added);
                _jobHandler.notifyEventListeners(new JobAddEvent(resp));
            }

            // Build a list of deleted jobs
            List<Job> deleted = new ArrayList<Job>();
            for (Job job : _jobCache) {
                boolean exists = false;
                newList = response.getJobs();
                for (Job j : newList) {
                    if (j.getName().equals(job.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    deleted.add(job);
                }
            }
            if (deleted.size() > 0) {
                JobResponse resp = new JobResponse(deleted);
                _jobHandler.notifyEventListeners(new JobDeleteEvent(resp));
            }

            _jobCache = newList;
        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }

    synchronized public void updateRunCache() {
        if (_runCache == null) {
            buildRunCache();
            return;
        }
        try {
            RunResponse response = _runHandler.getRunsAndWait(false);
            List<Run> newList = null;

            // Build a list of added runs
            List<Run> added = new ArrayList<Run>();
            List<Run> updated = new ArrayList<Run>();
            newList = response.getRuns();
            for (Run newRun : newList) {
                boolean exists = false;
                for (Run cacheRun : _runCache) {
                    // Runs are matched by ID, not by name.
                    if (cacheRun.getID().equals(newRun.getID())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    added.add(newRun);
                }
            }
            // Notify listeners of added runs
            if (added.size() > 0) {
                RunResponse resp = new RunResponse(added);
                _runHandler.notifyEventListeners(new RunAddEvent(resp));
            }

            // Build a list of deleted runs
            List<Run> deleted = new ArrayList<Run>();
            for (Run cacheRun : _runCache) {
                boolean exists = false;
                newList = response.getRuns();
                for (Run newRun : newList) {
                    if (newRun.getID().equals(cacheRun.getID())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    deleted.add(cacheRun);
                }
            }
            if (deleted.size() > 0) {
                RunResponse resp = new RunResponse(deleted);
                _runHandler.notifyEventListeners(new RunDeleteEvent(resp));
            }

            // Every non-empty poll also fires an update event with the whole new list, runs just
            // reported as added included, so listeners see status changes without a per-run
            // comparison.
            if (newList.size() > 0) {
                RunResponse resp = new RunResponse(newList);
                _runHandler.notifyEventListeners(new RunUpdateEvent(resp));
            }

            _runCache = newList;

        } catch (GridException ge) {
            // TODO - handle the exception
        }
    }
}
