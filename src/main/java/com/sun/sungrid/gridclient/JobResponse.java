package com.sun.sungrid.gridclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a private copy of the job list.
 */
public class JobResponse extends GridResponse {
    private ArrayList<Job> _jobs;

    /** Constructor
     *
     *  Creates a job response from a list of jobs
     * 
     *  @param jobs the jobs part of this response
     */
    public JobResponse(List<Job> jobs) {
        // Copies the list, so later changes to the caller's list do not show here; a null list
        // throws.
        _jobs = new ArrayList<Job>(jobs);
    }

    /** Gets the jobs for this response
     *
     * @return the list of jobs for this response
     */
    public List<Job> getJobs() {
        // Returns the internal copy, which callers can still change.
        return _jobs;
    }
}
