/*
 * Runs grid operations on runs (list all, fetch one, delete, cancel, download results) off the
 * caller's thread. Each public call wraps its arguments in a Runnable envelope and submits it to
 * the session's executor. The envelope calls the session's private API client, builds a
 * RunResponse from the affected runs plus any mapped GridException, and wraps it in an event. That
 * event reaches listeners through the session's notifier pool, or goes straight to a listener
 * passed with the request. The *AndWait variants start the same work with a one-shot adapter,
 * block on the shared BlockingMonitor and rethrow any error the response carries.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.RunHandler;
import com.sun.sungrid.gridclient.RunResponse;
import com.sun.sungrid.gridclient.event.RunEvent;
import com.sun.sungrid.gridclient.event.RunEventAdapter;
import com.sun.sungrid.gridclient.event.RunEventListener;
import com.sun.sungrid.gridclient.event.util.RunDeleteEvent;
import com.sun.sungrid.gridclient.event.util.RunDownloadEvent;
import com.sun.sungrid.gridclient.event.util.RunSnapshotEvent;
import com.sun.sungrid.gridclient.event.util.RunUpdateEvent;
import com.sungrid.privateapi.regex.PrivateAPIException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interface for managing Runs 
 * This object is instantiated by the GridSession Object.
 */

public class PluginRunHandler extends RunHandler 
{
    /**
     * One monitor is shared by every *AndWait call on this handler; those calls are synchronized,
     * so only one of them waits on it at a time and each receives its own response.
     */
    BlockingMonitor _blockingMonitor = new BlockingMonitor();


    /**
     * Creates a new instance of PluginRunHandler
     * @param session Reference to the Session Object
     */
    public PluginRunHandler(PluginSession session) 
    {
        // The session is kept by the base class; getInternalSession casts it back to PluginSession
        // to reach the client, executor and notifier.
        super(session);
    }

    /**
     * The cast holds because the only constructor takes a PluginSession.
     */
    protected PluginSession getInternalSession() 
    {
        return (PluginSession) getSession();
    }


    /**
     * Carries one event onto the notifier pool so listener code runs there, not on the executor
     * thread that did the API work.
     */
    class NotifyEnvelope implements Runnable 
    {
        RunEvent _evt = null;
        
        NotifyEnvelope(RunEvent evt) 
        {
            _evt = evt;
        }
        
        public void run() 
        {
            PluginRunHandler.this.notifyListeners(_evt);
        }
    }      
    
    /**
     * Queues the event rather than calling listeners directly, so delivery happens on the notifier
     * pool in submission order while the executor moves on to the next request.
     */
    public void notifyEventListeners(RunEvent evt)
    {
        getInternalSession().getNotifier().submit(new NotifyEnvelope(evt));
    }
    
    /**
     * Lists every run; the fullyPopulated flag is passed both to the API query and to each
     * PluginRun built from its rows.
     */
    class GetRunsEnvelope implements Runnable 
    {
        RunEventListener _listener = null;       
        
        boolean _fullyPopulated = false; 
        
        public GetRunsEnvelope(RunEventListener notify, boolean fullyPopulated) 
        {
            _listener = notify;
            _fullyPopulated = fullyPopulated;
        }
        
        public void run() 
        {	
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();                
            
            try {
                List<Map<String,String>> pRuns = 
                        getInternalSession().getClient().getRuns(_fullyPopulated);
                
                // A null result from the API yields an empty list with no exception, so listeners
                // cannot tell it apart from a grid with no runs.
                if (pRuns != null) {
                    for (Map<String,String> pRun : pRuns) {
                        list.add(new PluginRun(getInternalSession(), pRun, _fullyPopulated));
                    }
                }
            } catch (PrivateAPIException ex) {
                // On failure the list stays empty and the error travels inside the response rather
                // than being thrown off the executor thread.
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }                
            
            RunResponse response = new RunResponse(list);
            response.setException(exception);
            RunSnapshotEvent evt = new RunSnapshotEvent(response);                
            // A null listener means broadcast to all registered listeners; otherwise only the
            // given listener hears the snapshot, and it hears it on the executor thread.
            if (_listener == null) {
                notifyEventListeners(evt);
            }
            else {
                _listener.onRunSnapshot(evt);
            }
        }
    }    
      
    /**
     * Always returns true because the work is only queued; success or failure arrives later in the
     * snapshot event.
     */
    private boolean getRuns(RunEventListener notify,boolean fullyPopulated) 
    {
        getInternalSession().getExecutor().submit(new GetRunsEnvelope(notify,fullyPopulated));
        return true;
    }
    

    /**
     * Gets a list of all runs on the grid (populates by default)
     * @return true if the call was successful, false otherwise
     */
    public boolean getRuns() 
    {
        // Defaults to fully populated runs.
        return getRuns(true);
    }

    public boolean getRuns(boolean fullyPopulated) 
    {
        return getRuns(null,fullyPopulated);
    }
    /**
     * Blocks until the snapshot arrives; with notify true the result also reaches every registered
     * listener, with notify false only the private adapter sees it.
     */
    synchronized public RunResponse getRunsAndWait(boolean notify, boolean fullyPopulated) throws GridException 
    {        
        RunResponse result = null;

        // The adapter removes itself on the first snapshot so it fires once; in notify mode any
        // snapshot event, including one from an unrelated getRun, will release this wait.
        RunEventAdapter adapter = new RunEventAdapter()  {
            public void onRunSnapshot(RunEvent evt) {
                removeEventListener(this);                
                _blockingMonitor.setObject(evt.getResult());
            }
        };

        if (notify) {
            // The adapter is registered before the request is queued so the broadcast cannot
            // arrive before anyone is listening.
            addEventListener(adapter);
            getRuns(fullyPopulated);
        } else {
            getRuns(adapter,fullyPopulated);
        }
        // Blocks the caller; because the method is synchronized, no other *AndWait call on this
        // handler can take the shared monitor's value.
        result = (RunResponse) _blockingMonitor.waitForObject();        
        GridException ex = result.getException();
        if (ex != null) {
            // A fresh exception with the same code and cause is thrown on the caller's thread
            // instead of returning an error response.
            throw new GridException(ex.getErrorCode(),ex.getCause());
        }

        return result;
    }
    
    @Override
    public RunResponse getRunsAndWait() throws GridException 
    {
        return getRunsAndWait(false,true);
    }
    
    public RunResponse getRunsAndWait(boolean fullyPopulated) throws GridException 
    {
        return getRunsAndWait(false,fullyPopulated);
    }

    /**
     * Deletes one run and reports it in the list whether or not the delete succeeded, so listeners
     * always know which run the event concerns.
     */
    class DeleteRunEnvelope implements Runnable 
    {
        Run _run = null;
        
        public DeleteRunEnvelope(Run rsrc) 
        {
            _run = rsrc;
        }
        
        public void run() 
        {	
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();                
            
            try {

                getInternalSession().getClient().deleteRun(_run.getID());                            
                list.add(_run);
            } catch (PrivateAPIException ex) {
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                list.add(_run);
            }                
            
            RunResponse response = new RunResponse(list);
            response.setException(exception);
            // Deletes are only broadcast, with no direct-listener path.
            notifyEventListeners(new RunDeleteEvent(response));
        }
    }

    /**
     * Delete the run on the grid
     * @param run run to delete
     * @return true if delete request accepted, false otherwise
     */
    public boolean deleteRun(Run run) 
    {
        getInternalSession().getExecutor().submit(new DeleteRunEnvelope(run));
        return true;
    }


    /**
     * The adapter is added before deleteRun queues the work; any delete event, including one from
     * a plain deleteRun call, releases this wait.
     */
    synchronized public RunResponse deleteRunAndWait(Run run) throws GridException
    {        
        RunResponse result = null;
        addEventListener(new RunEventAdapter() {
            public void onRunDelete(RunEvent evt) {
                removeEventListener(this);                
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        deleteRun(run);
        result = (RunResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getCause());
        }
        
        return result;        
    }

   
    /**
     * Fetches one run's detail, always as a fully populated PluginRun.
     */
    class GetRunEnvelope implements Runnable 
    {
        String _id = null;
        RunEventListener _listener = null;
        
        public GetRunEnvelope(String id, RunEventListener listener) 
        {
            _id = id;
            _listener = listener;
        }
        
        public void run() 
        {	
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();                
            
            try {
              Map<String,String> properties = 
                getInternalSession().getClient().getRunDetail(_id);
              list.add(new PluginRun(getInternalSession(),properties,true));
            } catch (PrivateAPIException ex) {
                // On failure the list is empty, so the response holds only the exception.
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            }                
            
            RunResponse response = new RunResponse(list);
            response.setException(exception);
            RunSnapshotEvent evt = new RunSnapshotEvent(response);
            // The broadcast is only queued to the notifier, so the direct listener below may run
            // before general listeners receive the same event.
            notifyEventListeners(evt);
            // A direct listener also hears the snapshot, on the executor thread.
            if (_listener != null) {
                _listener.onRunSnapshot(evt);
            }
        }
    }    
       
    /**
     * Get the run by id
     * @param id id of run
     * @return true if the call was successful, false otherwise
     */
    public boolean getRun(String id)
    {
        getInternalSession().getExecutor().submit(new GetRunEnvelope(id, null));
        return true;
    }


    synchronized public RunResponse getRunAndWait(String id) throws GridException
    {        
        RunResponse result = null;        
        
        // The envelope hands this request's snapshot to the adapter directly, so a concurrent
        // getRuns broadcast cannot satisfy this wait.
        RunEventAdapter adapter = new RunEventAdapter() {
            public void onRunSnapshot(RunEvent evt) {
                removeEventListener(this);                
                _blockingMonitor.setObject(evt.getResult());
            }
        };
        // The envelope is submitted here instead of through getRun so that the adapter can be
        // passed as its direct listener.
        getInternalSession().getExecutor().submit(new GetRunEnvelope(id, adapter));

        result = (RunResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getCause());
        }
        
        return result;        
    }

    /**
     * Cancels a run and reports the outcome as an update.
     */
    class CancelRunEnvelope implements Runnable 
    {
        Run _run = null;
        
        public CancelRunEnvelope(Run run) 
        {
            _run = run;
        }
        
        public void run() 
        {	
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();                
            
            try {
                Map<String,String> pRun = 
                    getInternalSession().getClient().cancelRun(_run.getID());
                    // On success the API's returned properties become a new PluginRun that is not
                    // fully populated; on failure the original Run object is reported instead.
                    list.add(new PluginRun(getInternalSession(),pRun,false));
                } catch (PrivateAPIException ex) {
                    exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                    list.add(_run);
                }
            
            RunResponse response = new RunResponse(list);
            response.setException(exception);
            notifyEventListeners(new RunUpdateEvent(response));
        }
    }

    /**
     * Cancels the run
     * @param run run to cancel
     * @return true if the call was successful, false otherwise
     */
    public boolean cancelRun(Run run) 
    {
        getInternalSession().getExecutor().submit(new CancelRunEnvelope(run));
        return true;
    }

    /**
     * Any update event releases this wait, not only the one for this cancel.
     */
    synchronized public RunResponse cancelRunAndWait(Run run) throws GridException
    {      
        RunResponse result = null;
        addEventListener(new RunEventAdapter() {
            // The cancel envelope reports through a RunUpdateEvent.
            public void onRunUpdate(RunEvent evt) {
                removeEventListener(this);               
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        cancelRun(run);        
        result = (RunResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getCause());
        }
        
        return result;
    }

    /**
     * Streams a run's results into a local file at the given path.
     */
    class DownloadRunEnvelope implements Runnable 
    {
        Run    _run = null;
        String  _uri = null;
        
        public DownloadRunEnvelope(Run run, String uri) 
        {
            _run = run;
            _uri = uri;
        }
        
        public void run() 
        {	
            GridException exception = null;
            List<Run> list = new ArrayList<Run>();                
            
            // Both streams are closed on every path, an I/O error included.
            try (InputStream iStream = getInternalSession().getClient().downLoadRunResults(_run.getID());
                 OutputStream oStream = new FileOutputStream(_uri)) {
                
                // The copy moves 10240 bytes at a time until read returns -1 at end of stream;
                // each write uses the count actually read, so a short final read writes only that
                // many bytes.
                byte[] buffer = new byte[10240];
                
                int length;
                
                while(true) { 
                    length = iStream.read(buffer);
                    if (length == -1) break;
                    oStream.write(buffer,0,length);
                }
                
                // Closing here flushes the file before it is recorded on the run; the later
                // automatic close has no further effect on a FileOutputStream.
                oStream.close();
                
                // The local output path is recorded only after a complete copy, so a failed
                // download leaves it unchanged by this envelope.
                _run.setLocalOutputFile(_uri);                

                list.add(_run);
                
                
                } catch (IOException ioe) {
                    // An I/O failure, including failure to open the output path, maps to
                    // UnexpectedError; the run is still listed so listeners know which download
                    // failed.
                    list.add(_run);
                    exception = new GridException(GridException.ErrorCode.UnexpectedError,ioe);
                } catch (PrivateAPIException ex) {
                    list.add(_run);
                    exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
                }
            
                RunResponse response = new RunResponse(list);
                response.setException(exception);
                RunDownloadEvent evt = new RunDownloadEvent(response);                
                notifyEventListeners(evt);
        }
    }     

    /**
     * Downloads the run results
     * @param run run to download
     * @param uri path of the local output file
     * @return true if request accepted, false otherwise
     */
    public boolean downloadRunResults(Run run, String uri)
    {
        // The path is opened with FileOutputStream, so an existing file there is overwritten.
        getInternalSession().getExecutor().submit(new DownloadRunEnvelope(run, uri));
        return true;
    }


    /**
     * Any download event releases this wait, and the downloaded path is recorded on the run before
     * the response is returned.
     */
    synchronized public RunResponse downloadRunResultsAndWait(Run run, String uri) throws GridException
    {         
        RunResponse result = null;
        addEventListener(new RunEventAdapter() {
            public void onRunDownload(RunEvent evt) {
                removeEventListener(this);                         
                _blockingMonitor.setObject(evt.getResult());
            }
        });
        downloadRunResults(run, uri);
        result = (RunResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getCause());
        }
        
        return result;        
    }
    
}
