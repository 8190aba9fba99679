package com.sun.sungrid.gridclient;

import java.util.ArrayList;
import java.util.List;

/** A grid definition of an execution that is send to the server for processing.
 */
public abstract class Run extends GridElement {
    /**
     * Counters and measures start at zero, text fields at "", and the output file name at null.
     */
    private long _number = 0;
    private String _jobName  = "";
    private String _status = "";
    private float _hoursUsed = 0.0f;
    private float _hoursBilled = 0.0f;
    private float _hoursRedeemed = 0.0f;
    private String _submittedDate = "";
    private String _startDate = "";
    private String _endDate = "";
    private long _outputSize = 0;
    private float _memoryUsed = 0.0f;
    private float _ioUsed = 0.0f;
    private String _outputChecksum = "";
    /**
     * Unlike Job, these names may repeat, since addResource does no duplicate check.
     */
    private ArrayList<String> _resources = new ArrayList<String>();
    /**
     * Null until setLocalOutputFile is called.
     */
    private String _localOutputFileName = null;

    /** Constructor
     *
     * @param session The session that created the run
     */
    protected Run(GridSession session) {
        super(session);
    }

    /** Determines if the element has changed its data since the last operation
     *
     * @return always false
     */
    public boolean isDirty() {
        // Always false; runs give no change tracking.
        return false;
    }

    /** Gets the run number.  Runs are uniquely number per job
     *  per session user.
     *
     * @return The run number
     */
     public long getNumber() {
         return _number;
     }

    /** Sets the run number.  Runs are uniquely number per job
     *  per session user.
     *
     * @param number The run number
     */
     public void setNumber(long number) {
         _number = number;
     }

    /** Obtains the job name used for initiating the run
     *
     * @return The job name
     */
     public String getJobName() {
         return _jobName;
     }

    /** Sets the job name used for initiating the run
     *
     * @param name The job name
     */
     public void setJobName(String name) {
         _jobName = name;
     }

    /** Obtains the status of the run
     *
     * @return The status of the run
     */
     public String getStatus() {
         return _status;
     }

    /** Sets the status of the run
     *
     * @param status The status of the run
     */
     public void setStatus(String status) {
         _status = status;
     }

    /** Gets the hours used for billing purposes
     *
     * @return The hours used for billing purposes
     */
     public float getHoursUsed() {
         return _hoursUsed;
     }

    /** Sets the hours used for billing purposes
     *
     * @param used The hours used for billing purposes
     */
     public void setHoursUsed(float used) {
         _hoursUsed = used;
     }

    /** Gets the hours billed for the run
     *
     * @return The hours billed for the run
     */
     public float getHoursBilled() {
         return _hoursBilled;
     }

    /** Sets the hours billed for the run
     *
     * @param billed The hours billed for the run
     */
     public void setHoursBilled(float billed) {
         _hoursBilled = billed;
     }

    /** Gets the hours redeemed for the run
     *
     * @return The hours redeemed for the run
     */
     public float getHoursRedeemed() {
         return _hoursRedeemed;
     }

    /** Sets the hours redeemed for the run
     *
     * @param redeemed The hours redeemed for the run
     */
     public void setHoursRedeemed(float redeemed) {
         _hoursRedeemed = redeemed;
     }

    /** Gets the start date and time of the run
     *
     * @return The start time of the run
     */
     public String getStartedDate() {
         // Getter and setter names differ (Started against Start), but both use the start date
         // field.
         return _startDate;
     }

    /** Sets the start date and time of the run
     *
     * @param start The start time of the run
     */
     public void setStartDate(String start) {
         _startDate = start;
     }

    /** Gets the finish date and time of the run
     *
     * @return The completed date
     */
     public String getFinishedDate() {
         // Getter and setter names differ (Finished against Finish), but both use the end date
         // field.
         return _endDate;
     }
    /** Sets the finish date and time of the run
     *
     * @param finish The completed date
     */
     public void setFinishDate(String finish) {
         _endDate = finish;
     }

    /** Gets the date the run was submitted
     *
     * @return The date the run was submitted
     */
     public String getSubmittedDate() {
         return _submittedDate;
     }

    /** Sets the date the run was submitted
     *
     * @param date The submission date
     */
     public void setSubmittedDate(String date) {
         _submittedDate = date;
     }

    /** Gets the size of the data that is saved during the output of the run
     *
     * @return The size of the data that is saved during the output of the run
     */
     public long getOutputSize() {
         return _outputSize;
     }

    /** Sets the size of the data that is saved during the output of the run
     *
     * @param size The size of the data that is saved during the output of the run
     */
     public void setOutputSize(long size) {
         _outputSize = size;
     }

    /** Gets the amount of memory that was used during the run
     *
     * @return The amount of memory that was used during the run
     */
     public float getMemoryUsed() {
         return _memoryUsed;
     }

    /** Sets the amount of memory that was used during the run
     *
     * @param amt The amount of memory that was used during the run
     */
     public void setMemoryUsed(float amt) {
         _memoryUsed = amt;
     }

    /** Gets the amount of I/O required during the run
     *
     * @return The amount of I/O required during the run
     */
     public float getIOUsed() {
         return _ioUsed;
     }

    /** Sets the I/O used during the run
     *
     * @param amt The I/O used during the run
     */
     public void setIOUsed(float amt) {
         _ioUsed = amt;
     }

    /** Get the checksum that is associated with the
     *  output data 
     *
     * @return The checksum that is associated with the
     *          output data
     */
     public String getOutputChecksum() {
         return _outputChecksum;
     }

    /** Set the checksum that is associated with the
     *  output data 
     *
     * @param checksum The checksum that is associated with the
     *          output data
     */
     public void setOutputChecksum(String checksum) {
         _outputChecksum = checksum;
     }

    /** Gets the local output file name that is being saved to
     *
     * @return The local output file name that is being saved to
     */
     public String getLocalOutputFileName() {
         return _localOutputFileName;
     }

    /** Sets the local output file
     *
     * @param name The local output filename
     */
     public void setLocalOutputFile(String name) {
         // The setter name lacks the Name suffix of the getter, but both use the same field.
         _localOutputFileName = name;
     }

    /** Adds the resource to the known list of resources
     *
     * @param res The resource to add
     */
     public void addResource(String res) {
         // Appends even if the name is already present, keeping the order of calls.
         _resources.add(res);
     }

    /** Gets the list of resources
     *
     * @return The list of resources in the order they were added
     */
     public List<String> getResources() {
         // Returns the live list, so changes through it alter the run.
         return _resources;
     }

    /** Asynchronously deletes an existing run from the remote grid. 
     * @return true if call initiated successfully
     */
     public boolean delete() {
         // Delegates to the session's run handler, which may delete runs still in progress.
         return getSession().getRunHandler().deleteRun(this);
     }

    /** Synchronously deletes an existing run from the remote grid. 
     *
     * @return  RunResponse
     * @throws GridException
     */
     public RunResponse deleteAndWait()
             throws GridException {
         return getSession().getRunHandler().deleteRunAndWait(this);
     }

     /**
      * Asynchronously cancels a run that is still pending or running deleting any resources from disk
      *
      * @return  true if the cancel call was initiated successfully
      */
     public boolean cancel() {
         // Only pending or running runs can be cancelled; true only means the request was started.
         return getSession().getRunHandler().cancelRun(this);
     }

    /** Synchronously cancels a run that is still pending or running, deleting any resources from disk.
     *
     * @return RunResponse
     * @throws GridException
     */
     public RunResponse cancelAndWait()
             throws GridException {
         return getSession().getRunHandler().cancelRunAndWait(this);
     }

    /** Asynchronously downloads the results of the run result object 
     *  to the local URI supplied.  The URI is a file URI path.
     *
     *  <PRE>
     *  - No notation indicates local directory
     *      myFile.txt --> myFile.txt
     *
     *  - A '/' character at the end of the filename indicates a 
     *    directory name
     *      ../resource/../* --> ../resource/../<based on remote name>
     *  </PRE>
     * 
     * @param localURI The URI to download the results into
     * @return true if call initiated successfully
     */
     public boolean download(String localURI) {
         // A local URI ending in '/' names a directory, and the file inside it takes the remote
         // name.
         return getSession().getRunHandler().downloadRunResults(this, localURI);
     }

    /** Synchronously downloads the results of the run result object 
     *  to the local URI supplied.  The URI is a file URI path.
     *  
     *  <PRE>
     *  - No notation indicates local directory
     *      myFile.txt --> myFile.txt
     *
     *  - A '/' character at the end of the filename indicates a 
     *    directory name
     *      ../resource/../* --> ../resource/../<based on remote name>
     *  </PRE>
     * 
     * @param localURI The URI to download the results into
     * @return RunResponse
     * @throws GridException 
     */
     public RunResponse downloadAndWait(String localURI) 
            throws GridException {
         return getSession().getRunHandler().downloadRunResultsAndWait(this, localURI);
     }
}
