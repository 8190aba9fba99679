/*
 * Runs an end-to-end check of the grid client API against a server named on the command line. It
 * logs in and empties the account, then uploads a resource and defines a job that uses it. Next it
 * executes the job, polls until the run finishes and downloads the output. After that it lists,
 * creates and deletes resources and runs, cleans the account again and logs out. Connection
 * settings reach the plugin through system properties set before the connection exists. Any
 * uncaught failure prints its trace and exits with status 1.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridConnection;
import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.UserIdentity;

import java.util.Arrays;
import java.util.List;

public class APIFunctionalTests {

    /** Main function 
     *  @param args The command line arguments 
    */
    public static void main (String[] args) throws GridException, InterruptedException,
                                                   Exception {
        System.out.println("API functional tests");
        System.out.println("--------------------");

        // Arguments replace these defaults by position: host, port, username, password; e.g. the
        // two arguments "gridhost 8080" keep the default username and password.
        String host = "localhost";
        String port = "80";
        String username = "user";
        String password = "pwd";

        if (args.length > 0) {
            host = args[0];
        }
        if (args.length > 1) {
            port = args[1];
        }
        if (args.length > 2) {
            username = args[2];
        }
        if (args.length > 3) {
            password = args[3];
        }

        // Set properties
        System.setProperty("gridclient.internalAPI.host", host);
        // These are set before the connection and session are created below, so they are already
        // present whenever the plugin reads them.
        System.setProperty("gridclient.internalAPI.port", port);
        // The session reaches the grid through this URL.
        System.setProperty("gridclient.internalAPI.url", "http://" + host + ":" + port);

        // Build an obfuscated password
        char[] obfuscatedPwdArray = new char[password.length()];
        // One '*' per password character, so the log shows only the length; e.g. "pwd" prints as
        // "***".
        Arrays.fill(obfuscatedPwdArray, '*');
        String obfuscatedPwd = new String(obfuscatedPwdArray);

        System.out.println("Connecting to '" + host + ":" + port +
                           "' - username '" + username + "' - pwd " + obfuscatedPwd);
        System.out.println("");

        // this session will connect to Sun Grid interface
        GridConnection connection = GridConnection.createConnection();
        GridSession session = connection.createSession();

        // A failure, such as a refused login, ends the program too; the session's threads would
        // otherwise keep the JVM alive.
        Thread.currentThread().setUncaughtExceptionHandler((thread, ex) -> {
            ex.printStackTrace();
            System.exit(1);
        });

        // authenticate user
        session.loginAndWait(new UserIdentity(username, password));
        // Starting from an empty account matters because later steps take element 0 of the job and
        // run lists and expect it to be what this test created.
        cleanAccountObjects(session);

        // create resource TestFile
        Resource newResource = session.getResourceHandler().createResource();
        // This name must match the addResource("TestFile") call on the job below, which refers to
        // the resource by name.
        newResource.setName("TestFile");

        // here we block on addAndWait until resource is uploaded
        newResource = newResource.addAndWait("./test/test.zip")
                        .getResources().get(0);

        // create job CatJob
        Job newJob = session.getJobHandler().createJob();
        newJob.setName("CatJob");
        newJob.setExecutable("/usr/bin/cat");
        newJob.setParameters("README.TXT");
        newJob.addResource("TestFile");
        // The local job object is replaced by the first job in the add response, the server's
        // copy.
        newJob = newJob.addAndWait().getJobs().get(0);
        printJob(newJob);

        // run CatJob
        Run run = newJob.executeAndWait().getRuns().get(0);

        // wait for CatJob to switch to Succeeded/Failed state
        long start = System.currentTimeMillis();
        // Polls once per second until the status is "Succeeded" or "Failed", or until 120000 ms
        // (two minutes) have passed.
        while (!"Succeeded".equals(run.getStatus()) &&
               !"Failed".equals(run.getStatus())) {
            Thread.sleep(1000);
            // The timeout is checked after the sleep and before the refresh, so on timeout the
            // download below still runs with the last status fetched.
            if (System.currentTimeMillis()-start > 120000) {
                System.out.println("Waited long enough");
                break;
            }
            session.loginAndWait(new UserIdentity(username, password));
            // Takes the first run in the account; the account was emptied earlier and holds only
            // this job's run.
            run = session.getRunHandler().getRunsAndWait().getRuns().get(0);
            printRun(run);
        }
        // download output from the run and block until download is complete
        run.downloadAndWait("test/out.zip");

        // A set of resources
        Resource aResource = testCreateResource(session, "myResource",
                                                "A simple resource", "./test/test.zip");

        List<Resource> resources = session.getResourceHandler().getResourcesAndWait()
                    .getResources();
        for (Resource resource : resources) {
            printResource(resource);
        }

        // Only myResource is deleted here; TestFile stays until the final cleanup.
        aResource.deleteAndWait();


        List<Job> jobs = session.getJobHandler().getJobsAndWait().getJobs();
        for (Job job : jobs) {
            printJob(job);
        }

        // CatJob, created above, is still in the account.
        Job job = jobs.get(0);
        // A second execution of CatJob, so the run list fetched next holds this run as well as the
        // first.
        Run aRun = job.executeAndWait().getRuns().get(0);
        
        List<Run> runs = session.getRunHandler().getRunsAndWait().getRuns();
        for (Run run1 : runs) {
            printRun(run1);
            run1.deleteAndWait();
        }
        // Removes what remains, such as TestFile and CatJob, so the account ends empty.
        cleanAccountObjects(session);
        session.logoutAndWait();
        System.out.println("Logged out. API functional test successful");
        // Exit status 0 marks success, unlike the handler above, which exits with 1.
        System.exit(0);
    }

    /**
     * Works only when the session is a PluginSession; any other session type throws
     * ClassCastException at the cast. It deletes resources, then jobs, then runs.
     */
    private static void cleanAccountObjects(GridSession session) throws Exception {
        System.out.println("Cleaning resources, jobs and runs");
        ((PluginSession)session).getClient().deleteAllResources();
        ((PluginSession)session).getClient().deleteAllJobs();
        ((PluginSession)session).getClient().deleteAllRuns();
    }

    private static void printRun(Run run) {
        System.out.println("Name '" + run.getID() + "' - Status '" + run.getStatus() +
                           "' - Start '" + run.getStartedDate() +
                           "' - Finish '" + run.getFinishedDate() +
                           "' - CPU used '" + run.getHoursUsed() +
                           "' - CPU billed '" + run.getHoursBilled() +
                           "' - Job Name '" + run.getJobName() +
                           "'");
    }

    private static void printJob(Job job) {
        System.out.println("Name '" + job.getName() + "' - Description '" + job.getDescription() +
                           "' - Owner '" + job.getOwner() + "' - Executable '" + job.getExecutable() +
                           "' - Parameters '" + job.getParameters() + "'");
    }

    private static void printResource(Resource resource) {
        System.out.println("Name '" + resource.getName() + "' - Description '" +
                           resource.getDescription() + "' - Owner '" + resource.getOwner() +
                           "' - Size '" + resource.getSize() + "' - FileName '" +
                           resource.getFileName() + "' - Type '" + resource.getType() + "'");
    }

    /**
     * Throws on null so the uncaught-exception handler ends the program with status 1.
     */
    public static void assertNotNull(Object obj) {
        if (obj == null)
            throw new RuntimeException("Test failed");
    }

    /**
     * obj1 must not be null, since equals is called on it; a null obj1 raises NullPointerException
     * instead of the "Test failed" message.
     */
    public static void assertEquals(Object obj1, Object obj2) {
        if (!obj1.equals(obj2))
            throw new RuntimeException("Test failed: '" + obj1 + "' - '" + obj2 + "'");
    }

    /**
     * Uploads the file as a named resource, then fetches the full resource list and returns the
     * server's entry with that name, asserting it exists.
     */
    private static Resource testCreateResource(GridSession session, String resourceName,
                String resourceDescription, String localFilename) throws GridException {

        Resource resource = session.getResourceHandler().createResource();
        resource.setName(resourceName);
        resource.setDescription(resourceDescription);
        // The add response is ignored; the resource is looked up afresh in the list below.
        resource.addAndWait(localFilename);

        List<Resource> resources = session.getResourceHandler().getResourcesAndWait().getResources();
        resource = null;
        for (Resource aResource : resources) {
            // There is no break, so if several entries share the name, the last one in the list is
            // returned.
            if (aResource.getName().equals(resourceName))
                resource = aResource;
        }

        assertNotNull(resource);
        assertEquals(resourceName, resource.getName());
     
        return resource;


    }

}
