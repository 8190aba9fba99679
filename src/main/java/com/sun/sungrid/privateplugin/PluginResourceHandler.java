/*
 * Adapts the grid client's resource operations to a private API client. Each request is wrapped in
 * a Runnable envelope and submitted to the session executor. The envelope calls the client, turns
 * returned property maps into PluginResource objects, maps any PrivateAPIException to a
 * GridException carried inside a ResourceResponse, and publishes that response as an add, update,
 * delete or snapshot event. Broadcast events reach registered listeners through a second
 * submission, to the session notifier. The blocking variants attach a one-shot
 * ResourceEventAdapter, start the asynchronous call, then read the response back from the shared
 * monitor and rethrow any carried exception.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.ResourceHandler;
import com.sun.sungrid.gridclient.ResourceResponse;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventAdapter;
import com.sun.sungrid.gridclient.event.ResourceEventListener;
import com.sun.sungrid.gridclient.event.util.ResourceAddEvent;
import com.sun.sungrid.gridclient.event.util.ResourceDeleteEvent;
import com.sun.sungrid.gridclient.event.util.ResourceSnapshotEvent;
import com.sun.sungrid.gridclient.event.util.ResourceUpdateEvent;
import com.sungrid.privateapi.regex.PrivateAPIException;
import com.sungrid.privateapi.regex.PrivateAPIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs client calls on the session executor and delivers events through the session notifier, so
 * callers get results as events rather than return values. The *AndWait methods block on one
 * shared monitor until the matching event arrives; they are synchronized, so one waits at a time.
 */
public class PluginResourceHandler extends ResourceHandler {
    /**
     * Shared by every *AndWait method: the adapters store an event's result here and the calling
     * thread reads it back, which is why those methods are synchronized on this handler.
     */
    BlockingMonitor _blockingMonitor = new BlockingMonitor();
    
    public PluginResourceHandler(PluginSession session) {
        super(session);
    }
    
    /**
     * Narrows the base session so envelopes can reach its client, executor and notifier; the cast
     * relies on the only constructor taking a PluginSession.
     */
    protected PluginSession getInternalSession() {
        return (PluginSession)getSession();
    }
    
    /**
     * Builds a PluginResource from the session alone, with no property map.
     */
    public Resource createResource() {
        return new PluginResource(getInternalSession());
    }
    
    /**
     * Lets broadcast events reach listeners from the notifier rather than from inside the envelope
     * that made the client call.
     */
    class NotifyEnvelope implements Runnable {
        ResourceEvent _evt;
        NotifyEnvelope(ResourceEvent evt) {
            _evt = evt;
        }
        public void run() {
            notifyListeners(_evt);
        }
    }
    
    /**
     * Every broadcast from the envelopes goes through here, handing the event to the notifier
     * instead of calling listeners inline.
     */
    public void notifyEventListeners(ResourceEvent evt) {
        getInternalSession().getNotifier().submit(new NotifyEnvelope(evt));
    }
    
    /**
     * Fetches all resources; when a listener is set, it is the only receiver of the result.
     */
    class GetResourcesEnvelope implements Runnable {
        ResourceEventListener _listener;
        boolean _fullyPopulated;
        
        public GetResourcesEnvelope(ResourceEventListener listener, boolean fullyPopulated) {
            _listener = listener;
            _fullyPopulated = fullyPopulated;
        }
        
        public void run() {
            // Exactly one snapshot is emitted per run: on a client failure the list is empty and
            // the response carries the mapped exception, and a null list from the client gives an
            // empty, error-free response.
            GridException exception = null;
            List<Resource> list = new ArrayList<Resource>();
            try {
                // fullyPopulated goes both to the client and to each PluginResource, so every
                // resource is flagged to match what was requested.
                List<Map<String,String>> pResources = getInternalSession().getClient().getResources(_fullyPopulated);
                if (pResources != null) {
                    for (Map<String, String> pResource : pResources) {
                        list.add(new PluginResource(getInternalSession(), pResource, _fullyPopulated));
                    }
                }
            } catch (PrivateAPIException ex) {
                // The private API's code is translated through ErrorCodeMapper and the original
                // exception is kept as cause, which the *AndWait methods later unwrap.
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
            ResourceResponse response = new ResourceResponse(list);
            response.setException(exception);
            ResourceSnapshotEvent evt = new ResourceSnapshotEvent(response);
            // A direct listener receives the snapshot on the executor thread in place of the
            // broadcast, so registered listeners do not hear it.
            if (_listener == null) {
                notifyEventListeners(evt);
            } else {
                _listener.onResourceSnapshot(evt);
            }
        }
    }
    
    /**
     * Returns true once the envelope is submitted; the outcome, failures included, arrives only as
     * a snapshot event.
     */
    private boolean getResources(ResourceEventListener notify, boolean fullyPopulated) {
        getInternalSession().getExecutor().submit(new GetResourcesEnvelope(notify, fullyPopulated));
        return true;
    }
    
    /**
     * Defaults to fully populated resources, broadcast to every registered listener.
     */
    public boolean getResources() {
        return getResources(true);
    }
    
    public boolean getResources(boolean fullyPopulated) {
        return getResources(null, fullyPopulated);
    }
    
    /**
     * With notify the adapter is registered before the request is submitted, so a fast reply
     * cannot be missed. With notify false the adapter only gets the snapshot directly, and other
     * listeners see nothing.
     */
    synchronized public ResourceResponse getResourcesAndWait(boolean notify, boolean fullyPopulated)
    throws GridException {
        ResourceResponse result = null;
        // One-shot adapter: it removes itself before handing the result to the monitor, so later
        // snapshots do not reach it.
        ResourceEventAdapter adapter = new ResourceEventAdapter() {
            public void onResourceSnapshot(ResourceEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        };
        if (notify) {
            addEventListener(adapter);
            getResources(fullyPopulated);
        } else {
            getResources(adapter, fullyPopulated);
        }
        // Reads back the ResourceResponse that the adapter passed to the monitor.
        result = (ResourceResponse)_blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            // Rethrows with the same code and the original PrivateAPIException as cause, so the
            // throw happens on the caller's stack rather than inside the executor's envelope.
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
    
    public ResourceResponse getResourcesAndWait()
    throws GridException {
        // Blocking defaults: direct delivery only, fully populated.
        return getResourcesAndWait(false, true);
    }
    public ResourceResponse getResourcesAndWait(boolean fullyPopulated)
    throws GridException {
        return getResourcesAndWait(false, fullyPopulated);
    }
    
    class AddResourceEnvelope implements Runnable {
        Resource _resource;
        String _uri;
        
        public AddResourceEnvelope(Resource resource, String uri) {
            _resource = resource;
            _uri = uri;
        }
        
        public void run() {
            GridException exception = null;
            List<Resource> list = new ArrayList<Resource>();
            try {
                getInternalSession().getClient().createResource(
                        _uri,
                        _resource.getName(),
                        _resource.getDescription(),
                        PrivateAPIInterface.ResourceTypes.DATA,
                        _resource.getNotes());
                // Once the resource is created, its detail is fetched again by name, so the event
                // carries the server's view rather than the caller's object.
                Map<String,String> properties = getInternalSession().getClient().getResourceDetail(_resource.getName());
                
                list.add(new PluginResource(getInternalSession(), properties, true));
            } catch (PrivateAPIException ex) {
                // On failure the caller's own resource goes into the list, so listeners can tell
                // which add failed from the event alone.
                list.add(_resource);
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
            ResourceResponse response = new ResourceResponse(list);
            response.setException(exception);
            notifyEventListeners(new ResourceAddEvent(response));
        }
    }
    
    public boolean addResource(Resource resource, String uri, boolean overwrite) {
        getInternalSession().getExecutor().submit(new AddResourceEnvelope(resource, uri));
        return true;
    }
    
    synchronized public ResourceResponse addResourceAndWait(Resource resource, String uri, boolean overwrite)
    throws GridException {
        ResourceResponse result = null;
        // Registered before submission so a quickly broadcast add event cannot be missed; it takes
        // whichever add event the notifier delivers first.
        addEventListener(new ResourceEventAdapter() {
            public void onResourceAdd(ResourceEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        addResource(resource, uri, overwrite);
        // Same wait-and-rethrow sequence as getResourcesAndWait.
        result = (ResourceResponse)_blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
    
    class UpdateResourceEnvelope implements Runnable {
        Resource _resource;
        String _uri;
        
        public UpdateResourceEnvelope(Resource resource, String uri) {
            _resource = resource;
            _uri = uri;
        }
        
        public void run() {
            GridException exception = null;
            List<Resource> list = new ArrayList<Resource>();
            try {
                // Mirrors the add path: edit with type DATA, then reread the details by name.
                getInternalSession().getClient().editResource(_uri,
                        _resource.getName(),
                        _resource.getDescription(),
                        PrivateAPIInterface.ResourceTypes.DATA,
                        _resource.getNotes());
                Map<String,String> properties =  getInternalSession().getClient().getResourceDetail(_resource.getName());
                
                list.add(new PluginResource(getInternalSession(), properties, true));
            } catch (PrivateAPIException ex) {
                list.add(_resource);
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
            ResourceResponse response = new ResourceResponse(list);
            response.setException(exception);
            notifyEventListeners(new ResourceUpdateEvent(response));
        }
    }
    
    public boolean updateResource(Resource resource, String uri) {
        getInternalSession().getExecutor().submit(new UpdateResourceEnvelope(resource, uri));
        return true;
    }
    
    synchronized public ResourceResponse updateResourceAndWait(Resource resource, String uri)
    throws GridException {
        ResourceResponse result = null;
        // Registered before updateResource for the same reason as the add adapter.
        addEventListener(new ResourceEventAdapter() {
            public void onResourceUpdate(ResourceEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        updateResource(resource, uri);
        result = (ResourceResponse)_blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
    
    class DeleteResourceEnvelope implements Runnable {
        Resource _resource;
        
        public DeleteResourceEnvelope(Resource resource) {
            _resource = resource;
        }
        
        public void run() {
            GridException exception = null;
            List<Resource> list = new ArrayList<Resource>();
            try {
                // Success and failure both report the caller's resource; only the response's
                // exception tells them apart.
                getInternalSession().getClient().deleteResource(_resource.getName());
                
                list.add(_resource);
            } catch (PrivateAPIException ex) {
                list.add(_resource);
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
            ResourceResponse response = new ResourceResponse(list);
            response.setException(exception);
            notifyEventListeners(new ResourceDeleteEvent(response));
        }
    }
    
    public boolean deleteResource(Resource resource) {
        getInternalSession().getExecutor().submit(new DeleteResourceEnvelope(resource));
        return true;
    }
    
    synchronized public ResourceResponse deleteResourceAndWait(Resource resource)
    throws GridException {
        ResourceResponse result = null;
        // Registered before deleteResource so the delete event cannot arrive before the adapter is
        // listening.
        addEventListener(new ResourceEventAdapter() {
            public void onResourceDelete(ResourceEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        deleteResource(resource);
        result = (ResourceResponse)_blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
    
    class GetResourceEnvelope implements Runnable {
        String _name;
        ResourceEventListener _listener;
        
        public GetResourceEnvelope(String name, ResourceEventListener listener) {
            _name = name;
            _listener = listener;
        }
        
        /**
         * Reports through a snapshot event, the same event kind getResources uses; a direct
         * listener also hears it on this thread.
         */
        public void run() {
            GridException exception = null;
            List<Resource> list = new ArrayList<Resource>();
            try {
                Map<String,String> properties =  getInternalSession().getClient().getResourceDetail(_name);
                
                // On failure the list stays empty, unlike add, update and delete, which return the
                // caller's resource.
                list.add(new PluginResource(getInternalSession(), properties, true));
            } catch (PrivateAPIException ex) {
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }
            ResourceResponse response = new ResourceResponse(list);
            response.setException(exception);
            ResourceSnapshotEvent evt = new ResourceSnapshotEvent(response);
            // Registered listeners always hear this snapshot through the notifier, even when a
            // direct listener is also given.
            notifyEventListeners(evt);
            if (_listener != null) {
                _listener.onResourceSnapshot(evt);
            }
        }
    }
    
    public boolean getResource(String name) {
        getInternalSession().getExecutor().submit(new GetResourceEnvelope(name, null));
        return true;
    }
    
    /**
     * Waits for this request's snapshot, which the envelope hands to the adapter directly.
     */
    synchronized public ResourceResponse getResourceAndWait(String name)
    throws GridException {
        ResourceResponse result = null;
        // Never registered; the envelope calls it directly on the executor thread.
        ResourceEventAdapter adapter = new ResourceEventAdapter() {
            public void onResourceSnapshot(ResourceEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        };
        // Submitted here rather than through getResource, which has no way to pass a listener.
        getInternalSession().getExecutor().submit(new GetResourceEnvelope(name, adapter));
        result = (ResourceResponse)_blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(), ex.getCause());
        }
        return result;
    }
    
    /**
     * Downloads are not offered; both variants throw before touching the session.
     */
    public boolean downloadResource(Resource resource, String uri) {
        throw new UnsupportedOperationException("downloadResource not supported");
    }
    public ResourceResponse downloadResourceAndWait(Resource resource, String uri)
    throws GridException {
        throw new UnsupportedOperationException("downloadResource not supported");
    }
}
