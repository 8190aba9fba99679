package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.Job;

import java.util.Map;

/** Class represents the job run on a grid. It extends the grid client Job.
 */
public class PluginJob extends Job {
    /** Job name tag */
    private static final String JOBNAME = "jobName";
    /** Job description tag */
    private static final String DESCRIPTION = "description";
    /** Job owner tag */
    private static final String OWNER = "owner";

    /** Constructor gets properties from the property map
     *  @param session The session
     *  @param properties The properties for this job
     *  @param hasDetails True if properties have job.query details
     */
    public PluginJob(PluginSession session, Map<String, String> properties,
                     boolean hasDetails) {
        this (session);
        setProperties(properties, hasDetails);
    }

    /** Constructor
     *  @param session The session
     */
    public PluginJob (PluginSession session) {
        super(session);
    }

    /** Set the job properties
     *  @param properties The properties
     *  @param hasDetails True if properties are from job.query detail
    */
    void setProperties(Map<String, String> properties,
                       boolean hasDetails) {
        // Detailed properties use "Job_Detail.*" keys; summary properties use only name,
        // description and owner.
        setFullyPopulated(hasDetails);
        if (hasDetails) {
            // The ID is set to the job name, so job names serve as identifiers.
            setID(properties.get("Job_Detail.Name:"));
            setName(properties.get("Job_Detail.Name:"));
            setDescription(properties.get("Job_Detail.Description:"));
            setOwner(properties.get("Job_Detail.Owner_Name:"));
            setExecutable(properties.get("Job_Detail.Executable:"));
            setParameters(properties.get("Job_Detail.Parameters:"));
            setCreationDate(properties.get("Job_Detail.Created_when:"));
            setUpdateDate(properties.get("Job_Detail.Updated_when:"));
            setNotes(properties.get("Job_Detail.Notes:"));

            boolean requires = false;
            String val = properties.get("Job_Detail.Internet_Access:");
            if (val != null) {
                // Internet access counts as required only when the value starts with "Internet"; a
                // missing value means not required.
                requires = val.startsWith("Internet");
            }
            setRequiresInternet(requires);

            String scnt = properties.get("Job_Detail.resource.number_of_resources");
            if (scnt != null) {
                // A non-numeric count throws NumberFormatException; resource keys are numbered
                // from 1, e.g. a count of 2 reads name_1 and name_2.
                int cnt = Integer.parseInt(scnt);
                for (int i = 0; i < cnt; i++) {
                   String resName = properties.get("Job_Detail.resource.resource.name_" + (i + 1));
                    addResource(resName);
                }
            }
        } else {
            setID(properties.get(JOBNAME));
            setName(properties.get(JOBNAME));
            setDescription(properties.get(DESCRIPTION));
            setOwner(properties.get(OWNER));
        }
    }
}
