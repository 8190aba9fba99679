package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.JobHandler;
import com.sun.sungrid.gridclient.ResourceHandler;
import com.sun.sungrid.gridclient.RunHandler;
import com.sun.sungrid.gridclient.SessionResponse;
import com.sun.sungrid.gridclient.UserIdentity;
import com.sun.sungrid.gridclient.event.SessionEvent;
import com.sun.sungrid.gridclient.event.SessionEventAdapter;
import com.sun.sungrid.gridclient.event.util.LoginEvent;
import com.sun.sungrid.gridclient.event.util.LogoutEvent;
import com.sungrid.privateapi.regex.PrivateAPI;
import com.sungrid.privateapi.regex.PrivateAPIException;
import com.sungrid.privateapi.regex.PrivateAPIInterface;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * This class implements the GridSession and its the factory for other grid objects (ie job/resource/etc)
 */
public class PluginSession extends GridSession {

    private volatile PrivateAPIInterface internalAPI;
    private PluginResourceHandler resourceHandler;
    private PluginJobHandler jobHandler;
    private PluginRunHandler runHandler;
    
   
    /**
     * Shared by loginAndWait and logoutAndWait; those calls are synchronized, so only one waits on
     * it at a time.
     */
    BlockingMonitor _blockingMonitor = new BlockingMonitor();  
    
    ExecutorService _executor = null;
    
    ExecutorService _notifier = null;      
    
    ChangeObserver _changeObserver = null;

  
    /**
     * Creates a new instance of PluginSession
     * @param connection connection to the grid.
     */
    public PluginSession(PluginConnection connection) 
    {
        super(connection);     
        resourceHandler = new PluginResourceHandler(this);
        jobHandler = new PluginJobHandler(this);
        runHandler = new PluginRunHandler(this);

        // A single worker thread runs every remote request in submission order, so a login
        // finishes before any later request starts.
        _executor = Executors.newFixedThreadPool(1);
        // Notifications use their own single thread so that listener code cannot delay remote
        // calls and events keep their posting order.
        _notifier = Executors.newFixedThreadPool(1);                
    }


    /**
     * get the reference to the private API
     * @return the reference to the internal private API
     */
    public PrivateAPIInterface getClient() 
    {
        return internalAPI;
    }

    /**
     * get the reference to the executor thread pool
     * @return the reference to the executor
     */
    public ExecutorService getExecutor() 
    {
        return _executor;
    }

    /**
     * get the reference to the notifier thread pool
     * @return the notifier thread pool reference
     */
    public ExecutorService getNotifier() 
    {
        return _notifier;
    }        

    /** 
     * Is this session active
     * @return true if active false otherwise     
     */
    public boolean isActive() 
    {
        // The API reference is set once a login succeeds and cleared on failed login or logout, so
        // it also marks authentication.
        return internalAPI != null;
    }

    public void close() 
    {
        try {
            if (_changeObserver != null)
                _changeObserver.terminate();
            // Shutdown lets queued tasks finish but accepts no new ones; later submissions will be
            // rejected.
            _executor.shutdown();
            _notifier.shutdown();
        } catch (Exception ex) {
        }
    }

    /**
     * Notification Thread that allows for asynchronous notifications
     */ 
    class NotifyEnvelope implements Runnable 
    {
        SessionEvent _evt = null;
        
        NotifyEnvelope(SessionEvent evt) 
        {
            _evt = evt;
        }
        
        /** 
         * Notifies the event listeners of the session change 
         */ 
        public void run() 
        {
            PluginSession.this.notifyListeners(_evt);
        }
    }     
    
    /**
     * Called internally to queue notification for listeners to be called for this session object
     * @param evt session event object
     */
    protected void postNotification(SessionEvent evt) 
    {
        _notifier.submit(new NotifyEnvelope(evt));
    }
    
    /**
     * Thread that runs the Login in the background.
     */
    class LoginEnvelope implements Runnable 
    {
        UserIdentity _identity = null;
        PluginSession _session = null;
        
        public LoginEnvelope(UserIdentity identity, PluginSession session) 
        {
            _identity = identity;
            _session = session;
        }
        
        public void run() 
        {
            boolean authenticated  = false;
            String description = "";
            GridException exception = null;

            try {
                InetAddress.getLocalHost().getHostAddress();
                // create the intermediate API class
                try {
                	// The endpoint comes from a system property; if it is absent, building the URL
                	// fails and the outer catch reports the failed login.
                	String url = System.getProperty("gridclient.internalAPI.url");
                	String proxyHost = null;
                	Integer proxyPort = 0;
                	
                	try { 
	                	proxyHost = 
                			System.getProperty("gridclient.internalAPI.proxyHost");
	                	
    	            	// A missing or non numeric proxy port leaves the previous values, so the
    	            	// proxy host may be set while the port stays 0.
    	            	proxyPort = 
        	    			Integer.parseInt(System.getProperty("gridclient.internalAPI.proxyPort"));
                	} catch (Exception ex) {
                	  // Property not set.
                	}
                	
                    PrivateAPIInterface api = new PrivateAPI(new URL(url),proxyHost,proxyPort);
                    
                    // authenticate against the PrivateAPI
                    
                    api.login(_identity.getUser(),_identity.getPassword());                    
                    internalAPI = api;
 
                    authenticated = true;
                    
                } catch (PrivateAPIException loginException) {
                	String msg = loginException.getMessage();
                	// Codes 101 and 104 get a user facing message; other codes keep the API's own
                	// message.
                	switch(loginException.getErrorCode()) {
                	  case 101:
                		  msg = "Invalid user name or password.";
                		  break;
                	  case 104:
                		  msg = "Please log in using the Sun Grid web portal to accept the terms and conditions."; 
                		  break;
                    }
                	exception = new GridException(ErrorCodeMapper.getErrorCode(loginException.getErrorCode()),msg,loginException);
                }
                
                if (authenticated) {
                    _session.setUserIdentity(_identity);
                } else {
                    // Clearing the API after a failed login keeps isActive false.
                    internalAPI = null;
                }

                SessionResponse res = new SessionResponse(authenticated,description);
                res.setException(exception);
                postNotification(new LoginEvent(res));

                if (authenticated && _changeObserver == null) {
                    // The change observer starts only after the login event is posted, so
                    // listeners see the login before any change notifications; a login while
                    // logged in keeps the running one.
                    _changeObserver = new ChangeObserver(_session,resourceHandler,jobHandler,runHandler);
                    _changeObserver.start();
                }
                                    
            } catch (Exception ex) {
                // Any other failure, such as a missing endpoint, still answers the login.
                internalAPI = null;
                SessionResponse res = new SessionResponse(false,description);
                res.setException(new GridException(GridException.ErrorCode.UnexpectedError,ex));
                postNotification(new LoginEvent(res));
            }
        }
    }    
    
    /*============= customized methods ====================== */
    public void login(UserIdentity identity) {
        getExecutor().submit(new LoginEnvelope(identity,this));
    }
    

    /*============= helper methods ====================== */
    /**
     * Does a login and blocks until complete, after login is complete the session will be set to the GridSession object.
     * @param identity UserIdentity object
     * @return SessionResponse The call result
     * @throws GridException 'GridException'
     */
    @Override
    synchronized public SessionResponse loginAndWait(UserIdentity identity) throws GridException
    {  
        SessionResponse result = null;
        // attach listener ...
        addEventListener(new SessionEventAdapter() {
            public void onLogin(SessionEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });                
  
        login(identity);
    
        result = (SessionResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getMessage(),ex.getCause());
        }
        
        return result;
    }
        
    class LogoutEnvelope implements Runnable 
    {


        /**
         * Creates a new instance of LogoutEnvelope
         */
        public LogoutEnvelope() 
        {
        }

        public void run() 
        {
            boolean loggedOut = false;
            GridException exception = null;
            try {
                // With no active session there is nothing to log out of, and the event says so.
                if (internalAPI == null)
                    throw new GridException(GridException.ErrorCode.NotLoggedIn,"Not logged in");
                internalAPI.logout();

                loggedOut = true;
                
                // dispose of the API
                internalAPI = null;
                // now stop the change observer 
                _changeObserver.terminate();
                _changeObserver = null;
                
            } catch (PrivateAPIException ex) {
                exception = new GridException(ErrorCodeMapper.getErrorCode(ex.getErrorCode()), ex);
            } catch (GridException ex) {
                exception = ex;
            }

            SessionResponse res = new SessionResponse(loggedOut,"");
            res.setException(exception);

            postNotification(new LogoutEvent(res));

        }
    }
  
    /**
     * Ends a session in the background; the result is delivered to the session listeners
     * @return <CODE>true</CODE> once the logout request is queued
     */
    public boolean logout() 
    {
        getExecutor().submit(new LogoutEnvelope());               
        return true;
    }

    /**
     * Ends a session, closing any connections and queues if necessary. Waits until the response is handled
     * @return SessionResponse The call result
     * @throws GridException 'GridException'
     */
    synchronized public SessionResponse logoutAndWait() throws GridException
    {

        SessionResponse result = null;
        // attach listener ...
        addEventListener(new SessionEventAdapter() {
            public void onLogout(SessionEvent evt) {
                removeEventListener(this);
                _blockingMonitor.setObject(evt.getResult());
            }
        });

        logout();
        result = (SessionResponse) _blockingMonitor.waitForObject();
        GridException ex = result.getException();
        if (ex != null) {
            throw new GridException(ex.getErrorCode(),ex.getMessage(),ex.getCause());
        }

        return result;
    }        
    
    /**
     * gets the internal ResourceHandler associated with the session
     * @return The internal ResourceHandler associated with session 
     */
    @Override
    public ResourceHandler getResourceHandler() 
    {
        return this.resourceHandler;
    }

    /**
     * gets the internal JobHandler associated with the session
     * @return The internal JobHandler associated with session 
     */
    @Override
    public JobHandler getJobHandler() 
    {
        return this.jobHandler;
    }

    @Override
    public RunHandler getRunHandler() 
    {
        return this.runHandler;
    }    
    
}
