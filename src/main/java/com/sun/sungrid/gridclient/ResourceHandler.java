package com.sun.sungrid.gridclient;

import com.sun.sungrid.gridclient.event.GridEventSource;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventListener;

/**
 * Abstract; each plugin supplies the concrete resource operations and events.
 */
public abstract class ResourceHandler extends GridEventSource<ResourceEventListener, ResourceEvent> {
    /**
     * Set only by the constructor.
     */
    protected GridSession _session = null;

    /** Constructor
     * 
     * @param session The session that created the resource handler
     */
    protected ResourceHandler(GridSession session) {
        // Protected so only sessions and subclasses create resource handlers.
        _session = session;
    }

    /** Gets the associated session 
     * 
     * @return The session associated with the handler
     */
    protected GridSession getSession() {
        // Handler subclasses use this to reach the session state.
        return _session;
    }

    /** Creates a new resource instance attached to the resource handler 
     * 
     * @return A new resource instance
     */
    public abstract Resource createResource();

    /** Attempts to load the flat list of resources without populating 
     *  the resource details.
     * 
     * @return true if the load was initiated successfully
     */
    public abstract boolean getResources();

    /** Loads the flat list of resources optionally populating 
     *  the resource details for each returned resource.
     * 
     * @param loadDetails If true the resource details are loaded, 
     *                      otherwise the contents are not
     * @return true if the load was initiated successfully
     */
    public abstract boolean getResources(boolean loadDetails);

    /** Loads the flat list of resources synchronously without populating 
     *  the resource details.  If the request succeeds then the 
     *  response object contains a list of Resources.
     * 
     * @return ResourceResponse
     * @throws GridException
     */
    public abstract ResourceResponse getResourcesAndWait()
            throws GridException;

    /** Loads the flat list of resources synchronously optionally populating 
     *  the resource details for each returned resource. If the request succeeds 
     *  then the response object contains a list of Resources.
     * 
     * @param loadDetails If true the resource details are loaded
     * @return ResourceResponse
     * @throws GridException
     */
    public abstract ResourceResponse getResourcesAndWait(boolean loadDetails)
            throws GridException;

    /** Asynchronously adds a new resource to the remote grid.  The component 
     *  can choose to load the newly created resource or not. Also if the 
     *  resource already has a server assigned resource ID, the component 
     *  will attempt to create a new resource ID for the resource object 
     *  automatically.
     * 
     * @param resource The resource instance to use for the operation
     * @param localURI The URI of local resource's content to be 
     *                  used as the initial content of the remote resource
     * @param loadResult If true the created resource is fully populated in the response, 
     *                  otherwise it is not
     * @return true if the call was successfully initiated
     */
    public abstract boolean addResource(Resource resource, String localURI, boolean loadResult);

    /** Synchronously adds a new resource to the remote grid.  The component 
     *  can choose to load the newly created resource or not. Also if the 
     *  resource already has a server assigned resource ID, the component 
     *  will attempt to create a new resource ID for the resource object 
     *  automatically.
     * 
     * @param resource The resource instance to use for the operation
     * @param localURI The URI of local resource's content to be 
     *                  used as the initial content of the remote resource
     * @param loadResult If true the created resource is fully populated in the response
     * @return  ResourceResponse responding to the resource add call
     * @throws GridException
     */
    public abstract ResourceResponse addResourceAndWait(Resource resource, String localURI, boolean loadResult)
            throws GridException;

    /** Asynchronously updates an existing resource on the remote grid.  If 
     *  the local resource instance indicates that it is not fully populated,
     *  then the operation fails.
     * 
     * @param resource The instance of the resource used in the update operation
     * @param localURI The URI of local resource's content to be 
     *                  used to update the content into the remote grid
     * @return true if call initiated successfully
     */
    public abstract boolean updateResource(Resource resource, String localURI);

    /** Synchronously updates an existing resource on the remote grid.  If 
     *  the local resource instance indicates that it is not fully populated,
     *  then the operation fails.
     * 
     * @param resource The instance of the resource used in the update operation
     * @param localURI The URI of local resource's content to be 
     *                  used to update the content into the remote grid
     * @return  ResourceResponse responding to the resource update call
     * @throws GridException
     */
    public abstract ResourceResponse updateResourceAndWait(Resource resource, String localURI)
            throws GridException;

    /** Asynchronously deletes an existing resource from the remote grid. 
     * 
     * @param resource The instance of the resource used in the delete operation
     * @return true if call initiated successfully
     */
    public abstract boolean deleteResource(Resource resource);

    /**  Synchronously deletes an existing resource from the remote grid. 
     * 
     * @param resource The instance of the resource used in the delete operation
     * @return ResourceResponse
     * @throws GridException
     */
    public abstract ResourceResponse deleteResourceAndWait(Resource resource)
            throws GridException;

    /** Loads an existing resource from the remote grid. 
     * 
     * @param resourceId The resource ID of the instance to load
     * @return true if call initiated successfully
     */
    public abstract boolean getResource(String resourceId);

    /** Synchronously loads an existing resource from the remote grid. 
     * 
     * @param resourceId The resource ID of the instance to load
     * @return ResourceResponse
     * @throws GridException
     */
    public abstract ResourceResponse getResourceAndWait(String resourceId)
            throws GridException;

    /** Asynchronously downloads a remote copy of the resource to the 
     *  local URI supplied.  If the resource has not been established 
     *  yet then the method does nothing.  The URI is a local URI.
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  filled with the remote grid's contents
     * @param resource The instance of the resource used in the download operation
     * @return true if call initiated successfully
     */
    public abstract boolean downloadResource(Resource resource, String localURI);

    /** Synchronously downloads a remote copy of the resource to the 
     *  local URI supplied.  If the resource has not been established 
     *  yet then the method does nothing.  The URI is a local URI.
     * 
     * 
     * @param localURI  The URI of local resource's content to be 
     *                  filled with the remote grid's contents
     * @param resource The instance of the resource used in the download operation
     * @return ResourceResponse responding to the resource download call
     * @throws GridException
     */
    public abstract ResourceResponse downloadResourceAndWait(Resource resource, String localURI)
            throws GridException;
}
