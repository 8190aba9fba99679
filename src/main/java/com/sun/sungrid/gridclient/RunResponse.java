package com.sun.sungrid.gridclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a private copy of the run list.
 */
public class RunResponse extends GridResponse {
    private ArrayList<Run> _runs;

    /** Constructor
     *
     *  Creates a run response from a list of runs
     * 
     *  @param runs the runs for this response
     */
    public RunResponse(List<Run> runs) {
        // Copies the list, so later changes to the caller's list do not show here; a null list
        // throws.
        _runs = new ArrayList<Run>(runs);
    }

    /** Gets the runs for this response
     *
     * @return the list of runs for this response
     */
    public List<Run> getRuns() {
        // Returns the internal copy, which callers can modify.
        return _runs;
    }
  }
