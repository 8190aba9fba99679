/*
 * Exercises resource, job and run calls through one session shared by every test, logged in once
 * before the class. Tests cover the add, list, read, update and delete cycle, the error codes for
 * clashing or missing names, snapshots sent to job listeners, and blocking calls made while other
 * work is queued on the session's executor or made from two threads. Because the session and its
 * account are shared, each test uses its own object names.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException.ErrorCode;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.JobHandler;
import com.sun.sungrid.gridclient.JobResponse;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.ResourceHandler;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.event.JobEvent;
import com.sun.sungrid.gridclient.event.JobEventAdapter;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import static com.sun.sungrid.privateplugin.GridTestHelper.assertFails;
import static org.junit.Assert.*;

public class ResourceJobTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Static so the static helper below can create files in it; the folder lasts for the whole
     * class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static GridSession session;

    @BeforeClass
    public static void login() throws Exception {
        session = GridTestHelper.login("http://resource-job-test");
    }

    private static Resource addResource(String name) throws Exception {
        // The file holds the name and a newline. tmp.newFile fails if that file already exists, so
        // each name can be added only once per class run.
        return GridTestHelper.addResource(session, name, tmp.newFile(name + ".txt"), name + "\n");
    }

    private static boolean hasResource(List<Resource> resources, String name) {
        return resources.stream().anyMatch(r -> r.getName().equals(name));
    }

    @Test
    public void resources() throws Exception {
        ResourceHandler handler = session.getResourceHandler();
        Resource added = addResource("res");
        assertEquals("res.txt", added.getFileName());
        assertEquals("user", added.getOwner());

        // Both list forms, summary and detailed, must include the new resource.
        assertTrue(hasResource(handler.getResourcesAndWait(false).getResources(), "res"));
        assertTrue(hasResource(handler.getResourcesAndWait(true).getResources(), "res"));
        assertEquals("res.txt", handler.getResourceAndWait("res").getResources().get(0).getFileName());

        added.setDescription("changed");
        // updateAndWait is given no file path, so only the description changes; both the answer
        // and a fresh fetch by name must show it.
        assertEquals("changed", added.updateAndWait(null).getResources().get(0).getDescription());
        assertEquals("changed",
                handler.getResourceAndWait("res").getResources().get(0).getDescription());

        added.deleteAndWait();
        // Once deleted, a fetch by name must fail with NoSuchResource rather than return an empty
        // list.
        assertFails(ErrorCode.NoSuchResource, () -> handler.getResourceAndWait("res"));
    }

    @Test
    public void jobs() throws Exception {
        JobHandler handler = session.getJobHandler();
        addResource("job-input");
        Job job = GridTestHelper.newJob(session, "job", "/bin/echo", "hi");
        // The job names the resource added just before; a name the account lacks would make the
        // add fail, as the clash test shows.
        job.addResource("job-input");
        Job added = job.addAndWait().getJobs().get(0);
        assertEquals(List.of("job-input"), added.getResources());
        assertEquals("/bin/echo", added.getExecutable());

        assertTrue(handler.getJobsAndWait().getJobs().stream()
                .anyMatch(j -> j.getName().equals("job")));
        assertEquals("hi", handler.getJobAndWait("job").getJobs().get(0).getParameters());

        added.setParameters("there");
        added.updateAndWait();
        assertEquals("there", handler.getJobAndWait("job").getJobs().get(0).getParameters());

        added.deleteAndWait();
        assertFails(ErrorCode.NoSuchJob, () -> handler.getJobAndWait("job"));
    }

    @Test
    public void aPrivateJobListIsNotAnsweredByAnotherSnapshot() throws Exception {
        JobHandler handler = session.getJobHandler();
        GridTestHelper.newJob(session, "first", "/bin/true", null).addAndWait();
        GridTestHelper.newJob(session, "second", "/bin/true", null).addAndWait();
        // The pause keeps the executor busy, so getJob, queued behind it, is still pending when
        // the blocking calls below are issued.
        GridTestHelper.pauseExecutor(session);
        handler.getJob("first"); // its snapshot goes to the listeners while the list waits
        // A second pause makes the blocking list call queue behind busy work as well, so it is
        // still waiting when getJob's result is delivered.
        GridTestHelper.pauseExecutor(session);
        // The check is ">= 2" because other tests add jobs to the same account; a list answered by
        // the one-job snapshot for "first" would have size 1.
        assertTrue(handler.getJobsAndWait().getJobs().size() >= 2);
        // A blocking fetch of "second" must not be answered with the snapshot of "first".
        assertEquals("second", handler.getJobAndWait("second").getJobs().get(0).getName());
    }

    /** Adds a resource and a job, runs the job and reads the run, each call checking its answer. */
    private static Void ownResults(String name) throws Exception {
        assertEquals(name, addResource(name).getName());
        Job job = GridTestHelper.newJob(session, name, "/bin/true", null).addAndWait()
                .getJobs().get(0);
        assertEquals(name, job.getName());
        Run run = job.executeAndWait().getRuns().get(0);
        assertEquals(name, run.getJobName());
        // Repeated fetches give an answer meant for the other thread more chances to arrive here,
        // where it would fail the ID check.
        for (int i = 0; i < 5; i++) {
            assertEquals(run.getID(),
                    session.getRunHandler().getRunAndWait(run.getID()).getRuns().get(0).getID());
        }
        // Returns null so the lambda is a Callable, and the Future from submit can rethrow an
        // assertion failure through get.
        return null;
    }

    @Test
    public void blockingCallsFromTwoThreadsGetTheirOwnResults() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            // Ten rounds, each with two threads working at once on distinct names such as "one-3"
            // and "two-3", so the blocking calls of the two threads overlap.
            for (int i = 0; i < 10; i++) {
                String a = "one-" + i, b = "two-" + i;
                Future<Void> one = threads.submit(() -> ownResults(a));
                Future<Void> two = threads.submit(() -> ownResults(b));
                // get rethrows any failure from the worker wrapped in ExecutionException, which
                // fails the test.
                one.get();
                two.get();
            }
        } finally {
            threads.shutdownNow();
        }
    }

    @Test
    public void addsThatClashOrLackAResourceFail() throws Exception {
        File file = tmp.newFile("clash.txt");
        // The second add reuses the same file and the same name, so the clash comes from the name.
        GridTestHelper.addResource(session, "clash", file, "x");
        Resource again = session.getResourceHandler().createResource();
        again.setName("clash");
        assertFails(ErrorCode.ResourceAlreadyExists, () -> again.addAndWait(file.getPath()));

        Job lacking = GridTestHelper.newJob(session, "lacking", "/bin/true", null);
        lacking.addResource("missing");
        // "missing" was never added as a resource, so adding the job must fail with
        // NoSuchResourceForJob.
        assertFails(ErrorCode.NoSuchResourceForJob, lacking::addAndWait);

        GridTestHelper.newJob(session, "twice", "/bin/true", null).addAndWait();
        // A second job under an existing name fails with JobAlreadyExists.
        assertFails(ErrorCode.JobAlreadyExists,
                GridTestHelper.newJob(session, "twice", "/bin/true", null)::addAndWait);
    }

    @Test
    public void getJobsDeliversItsSnapshotToListeners() throws Exception {
        GridTestHelper.newJob(session, "listed", "/bin/true", null).addAndWait();
        BlockingQueue<JobResponse> snapshots = new LinkedBlockingQueue<>();
        JobEventAdapter listener = new JobEventAdapter() {
            public void onJobSnapshot(JobEvent evt) {
                snapshots.add(evt.getResult());
            }
        };
        session.getJobHandler().addEventListener(listener);
        try {
            // Unlike getJobsAndWait, getJobs returns only a boolean, which must be true, and the
            // job list comes to the listener.
            assertTrue(session.getJobHandler().getJobs());
            JobResponse snapshot = snapshots.poll(10, TimeUnit.SECONDS);
            assertTrue(snapshot.getJobs().stream().anyMatch(j -> j.getName().equals("listed")));
        } finally {
            // Removed in finally because the session is shared, so later tests do not feed this
            // queue.
            session.getJobHandler().removeEventListener(listener);
        }
    }
}
