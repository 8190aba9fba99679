package com.sun.sungrid.gridclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a private copy of the resource list.
 */
public class ResourceResponse extends GridResponse {
    private ArrayList<Resource> _resources;

    /** Constructor
     *
     *  Creates a resource response from a list of resources
     * 
     *  @param resources the resources for this response
     */
    public ResourceResponse(List<Resource> resources) {
        // Copies the list so later caller changes do not affect the response; a null list throws.
        _resources = new ArrayList<Resource>(resources);
    }

    /** Gets the resources for this response
     *
     * @return the list of resources for this response
     */
    public List<Resource> getResources() {
        // Returns the internal copy, which callers can modify.
        return _resources;
    }
}
