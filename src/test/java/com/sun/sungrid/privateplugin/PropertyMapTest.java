/*
 * Builds plugin objects straight from hand-written property maps, with a null session, and checks
 * how values are read: a byte count becomes whole MiB, internet access and numbered resource names
 * become a flag and a list, a run falls back to runNumber for its ID, and an unknown error code
 * maps to null.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.Job;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

/** How the plugin reads the property maps the private API returns. */
public class PropertyMapTest {
    private static long sizeOf(String bytes) {
        return new PluginResource(null, Map.of("Resource_Detail.Size_(bytes):", bytes), true)
                .getSize();
    }

    @Test
    public void resourceSizeIsRoundedToWholeMiB() {
        // 1572864 bytes is exactly 1.5 MiB and rounds up to 2; 1048575 is one byte short of 1 MiB
        // and gives 1.
        assertEquals(2, sizeOf("1572864"));
        assertEquals(1, sizeOf("1048575"));
    }

    @Test
    public void jobReadsInternetAccessAndNumberedResources() {
        Job job = new PluginJob(null, Map.of("Job_Detail.Internet_Access:", "Internet enabled",
                "Job_Detail.resource.number_of_resources", "2",
                "Job_Detail.resource.resource.name_1", "a",
                "Job_Detail.resource.resource.name_2", "b"), true);
        assertTrue(job.getRequiresInternet());
        assertEquals(List.of("a", "b"), job.getResources());
        assertFalse(new PluginJob(null, Map.of("Job_Detail.Internet_Access:", "None"), true)
                .getRequiresInternet());
    }

    @Test
    public void runTakesItsIdFromRunNumberWhenNumberIsAbsent() {
        assertEquals("7", new PluginRun(null, Map.of("runNumber", "7"), false).getID());
    }

    @Test
    public void unknownErrorCodeMapsToNull() {
        assertNull(ErrorCodeMapper.getErrorCode(999));
    }
}
