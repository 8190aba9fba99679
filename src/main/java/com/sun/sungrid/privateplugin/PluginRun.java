/*
 * Builds a grid Run from a string property map returned by the private client, reading one of two
 * key layouts depending on whether the map holds full details.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.Run;

import java.util.Map;

public class PluginRun extends Run {
    public PluginRun(PluginSession session, Map<String, String> properties, boolean hasDetails) {
        super(session);
        setProperties(properties, hasDetails);
    }
    public PluginRun(PluginSession session) {
        super(session);
    }
    
    /**
     * hasDetails picks the key layout and is recorded as the fully-populated flag. Numeric parse
     * failures, including a missing key, are swallowed per field, so one bad value leaves only
     * that field unset: "12.5" under Run_Resource.CPU-Hours_used: becomes 12.5, while "n/a" is
     * skipped.
     */
    void setProperties(Map<String, String> properties, boolean hasDetails) {
        setFullyPopulated(hasDetails);
        if (hasDetails) {
            try {
                setHoursBilled(Float.parseFloat(properties.get("Run_Resource.CPU-Hours_billed:")));
            } catch (Exception ex) {}
            try {
                setHoursRedeemed(Float.parseFloat(properties.get("Run_Resource.CPU-Hours_redeemed_(paid):")));
            } catch (Exception ex) {}
            try {
                setHoursUsed(Float.parseFloat(properties.get("Run_Resource.CPU-Hours_used:")));
            } catch (Exception ex) {}
            try {
                setIOUsed(Float.parseFloat(properties.get("Run_Resource.I/O_used:")));
            } catch (Exception ex) {}
            try {
                setMemoryUsed(Float.parseFloat(properties.get("Run_Resource.Memory_used:")));
            } catch (Exception ex) {}
            // Dates are passed through as raw strings; a missing key gives null.
            setSubmittedDate(properties.get("Run_Resource.submitted_when:"));
            setStartDate(properties.get("Run_Resource.Started_when:"));
            setFinishDate(properties.get("Run_Resource.Finished_when:"));
            setUpdateDate(properties.get("Run_Resource.Updated_when:"));
            setCreationDate(properties.get("Run_Resource.Created_when:"));
            try {
                setOutputSize(Long.parseLong(properties.get("Run_Resource.Output_size_(bytes):")));
            } catch (Exception ex) {}
            setJobName(properties.get("Run_Resource.Job_Name"));
            setID(properties.get("Run_Resource.Number:"));
            setStatus(properties.get("Run_Resource.Status:"));
            setOwner(properties.get("Run_Resource.Owner_Name:"));
            setOutputChecksum(properties.get("Run_Resource.Output_CheckSum:"));
        } else {
            // Summary maps use short keys and carry only a subset of fields, so the rest stay
            // unset.
            try {
                setOutputSize(Long.parseLong(properties.get("outputSize")));
            } catch (Exception ex) {}
            try {
                setHoursUsed(Float.parseFloat(properties.get("cpuUsed")));
            } catch (Exception ex) {}
            try {
                setHoursBilled(Float.parseFloat(properties.get("cpuBilled")));
            } catch (Exception ex) {}
            setStatus(properties.get("status"));
            setFinishDate(properties.get("finished"));
            setStartDate(properties.get("started"));
            setJobName(properties.get("jobName"));
            // Summary maps may name the id "number" or "runNumber"; "number" wins when both are
            // present.
            if (properties.get("number") != null) {
                setID(properties.get("number"));
            } else {
                setID(properties.get("runNumber"));
            }
        }
    }
}
