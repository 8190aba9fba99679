package com.sun.sungrid.gridclient;

import java.util.ArrayList;
import java.util.List;

/** A grid job definition that is used both for adding and performing 
 *  addition operations.  The job is usually used to create a run.  Once a 
 *  job is created, the server generates an ID for it.  That ID is used to
 *  act upon the job as well as create runs based on the job.
 */
public abstract class Job extends GridElement {
    /**
     * Fields start as empty strings rather than null, so getters return "" on a new job.
     */
    private String _name = "";
    private String _executable = "";
    private String _parameters = "";
    private boolean _requiresInternet = false;
    private String _description = "";
    private String _notes = "";
    /**
     * Holds names rather than Resource objects; addResource keeps each name at most once.
     */
    private ArrayList<String> _resources = new ArrayList<String>();

    /** Constructor
     *
     * @param session The session that created the job
     */
    protected Job(GridSession session) {
        super(session);
    }

    /** Determines if the element has changed its data since the last operation
     *
     * @return always false
     */
    public boolean isDirty() {
        // Always false, so callers cannot use it to skip unchanged jobs.
        return false;
    }

    /** Adds a registered resource to the job definition to 
     *  indicate that it is required for the execution
     *
     * @param name  The name of the resource
     */
     public void addResource(String name) {
         // A linear contains check makes this a set kept in insertion order; adding a name twice
         // changes nothing.
         if (!_resources.contains(name)) {
            _resources.add(name);
         }
     }

    /** Gets the resources of the job 
     *
     * @return list of resources currently associated with the job
     */
     public final List<String> getResources() {
         // Returns the live internal list, so changes made through it skip the duplicate check in
         // addResource.
         return _resources;
     }

    /** Gets the name of the job.  Job names are unique
     *  for a given userID.
     *
     * @return  job name 
     */
     public String getName() {
         return _name;
     }

    /** Sets the name of the job.  Job names are unique
     *  for a given userID.
     *
     * @param name job name
     */
     public void setName(String name) {
         _name = name;
     }

    /** Gets the name of the executable 
     *
     * @return The name of the executable 
     */
     public String getExecutable() {
         return _executable;
     }

    /** Sets the name of the executable that is the target
     *  of the execute request
     *
     * @param name The name of the executable that is going to
     *              be executed 
     */
     public void setExecutable(String name) {
         _executable = name;
     }

    /** Gets the parameters for the executable of the job.  Parameters 
     *  can be null.
     *
     * @return The parameters to be sent to the executable specified
     */
     public String getParameters() {
         // Starts as "" but may be set to null.
         return _parameters;
     }

    /** Sets the parameters for the executable of the job.  Parameters 
     *  can be null.
     *
     * @param parameters  Parameters to be sent to the executable specified
     */
     public void setParameters(String parameters) {
         _parameters = parameters;
     }

    /** Gets the description
     *
     * @return The description of the job
     */
     public String getDescription() {
         return _description;
     }

    /** Sets the description 
     *
     * @param description The description of the job
     */
     public void setDescription(String description) {
         _description = description;
     }

    /** Gets a value that indicates whether the job 
     *  requires the Internet to execute.  This value 
     *  can only be set if the user account has enabled
     *  usage of the Internet.
     *
     * @return true if job requires Internet for executing, false otherwise
     */
     public boolean getRequiresInternet() {
         return _requiresInternet;
     }

    /** Sets a value that indicates whether the job 
     *  requires the Internet to execute.  This value 
     *  can only be set if the user account has enabled
     *  usage of the Internet.
     *
     * @param requires  true if job requires Internet for executing, false otherwise
     */
     public void setRequiresInternet(boolean requires) {
         _requiresInternet = requires;
     }

    /** Gets the notes associated with the job 
     *
     * @return The notes of the job
     */
     public String getNotes() {
         return _notes;
     }

    /** Sets the notes for job.
     *
     * @param notes The notes of the job
     */
     public void setNotes(String notes) {
         _notes = notes;
     }

    /** Asynchronously adds the job to the grid service assuming all of the 
     *  resources used by the job have already been uploaded or registered.
     *  The returned event indicates success or error, and the ID associated
     *  with the job.  The response also contains the latest state of the
     *  complete job.
     *
     * @return  true if the add was initiated successfully, false otherwise 
     */
     public boolean add() {
         // Passes loadResult true, so the response carries the fully populated job.
         return getSession().getJobHandler().addJob(this, true);
     }

    /** Synchronously adds the job to the grid service assuming all of the 
     *  resources used by the job have already been uploaded or registered.
     *  The response object indicates success or error, and the ID associated
     *  with the job.  The response also contains the latest state of the
     *  complete job.
     *
     * @return  JobResponse
     * @throws GridException
     */
     public JobResponse addAndWait() 
             throws GridException {
         // Needs a session whose job handler exists; the session documentation says a handler is
         // only given when logged in.
         return getSession().getJobHandler().addJobAndWait(this, true);
     }

    /** Asynchronously updates the job in the grid service assuming all of the 
     *  resources used by the job have already been uploaded or registered.
     *  The returned event indicates success or error, and the ID associated
     *  with the job.  The response also contains the latest state of the
     *  complete job.
     *
     * @return  true if the update was initiated successfully, false otherwise
     */
     public boolean update() {
         // Delegates to the session's job handler, which may first load the full job if it is not
         // fully populated.
         return getSession().getJobHandler().updateJob(this);
     }

    /** Synchronously updates the job in the grid service assuming all of the 
     *  resources used by the job have already been uploaded or registered.
     *  The response object indicates success or error, and the ID associated
     *  with the job.  The response also contains the latest state of the
     *  complete job.
     *
     * @return  JobResponse
     * @throws GridException
     */
     public JobResponse updateAndWait() 
             throws GridException {
         return getSession().getJobHandler().updateJobAndWait(this);
     }

    /** Asynchronously deletes the job from the grid service assuming the job
     *  has been created in the first place.
     * @return true if the delete was initiated successfully
     */
     public boolean delete() {
         return getSession().getJobHandler().deleteJob(this);
     }

    /** Synchronously deletes the job from the grid service assuming the job
     *  has been created in the first place.
     *
     * @return  job response
     * @throws GridException
     */
     public JobResponse deleteAndWait()
             throws GridException {
         return getSession().getJobHandler().deleteJobAndWait(this);
     }

     /** Asynchronously executes the job in the grid service assuming all of 
      * the resources used by the job have already been uploaded or registered.
      * The returned event indicates success or error, and sends the new run
      * object.  The run may still need some time in order to be ready.
      *
      * @return true if the execution request was sent successfully
      */
     public boolean execute() {
         // Success means only that the request was sent; the run may not be ready yet.
         return getSession().getJobHandler().executeJob(this);
     }

    /** Synchronously executes the job in the grid service assuming all of 
     *  the resources used by the job have already been uploaded or registered.
     *  The returned event indicates success or error, and the state of run.
     *  The run may still need some time in order to be ready.
     *
     * @return  run response
     * @throws GridException
     */
     public RunResponse executeAndWait()
             throws GridException {
         // The RunResponse returned may hold a run that is not ready yet.
         return getSession().getJobHandler().executeJobAndWait(this);
     }
}
