/*
 * Runs real executables through a shared session and checks run status, output download, listing,
 * deletion and cancellation. A run returned by execution may still be Running, so waitUntilDone
 * fetches it again every 100 ms until its status changes or 30 seconds pass, and only then is the
 * final status asserted.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException.ErrorCode;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.RunHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import static com.sun.sungrid.privateplugin.GridTestHelper.assertFails;
import static org.junit.Assert.*;

public class RunTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static GridSession session;

    @BeforeClass
    public static void login() throws Exception {
        session = GridTestHelper.login("http://run-test");
    }

    /**
     * Adds the job, executes the added copy and returns its first run, which may still be Running.
     */
    private static Run execute(Job job) throws Exception {
        return job.addAndWait().getJobs().get(0).executeAndWait().getRuns().get(0);
    }

    private static Run waitUntilDone(Run run) throws Exception {
        // The 30 second limit stays under the 60 second test timeout; when it expires, the last
        // fetched run is returned and the status assertion reports it.
        long deadline = System.currentTimeMillis() + 30000;
        while ("Running".equals(run.getStatus()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            // Each pass fetches the run again by its ID and keeps the newer object.
            run = session.getRunHandler().getRunAndWait(run.getID()).getRuns().get(0);
        }
        return run;
    }

    @Test
    public void runSucceedsAndItsOutputDownloads() throws Exception {
        RunHandler handler = session.getRunHandler();
        GridTestHelper.addResource(session, "greeting", tmp.newFile("greeting.txt"), "hello grid\n");
        // cat reads greeting.txt, the file the resource was added from, so the run's output should
        // equal that file's text.
        Job job = GridTestHelper.newJob(session, "cat", "/bin/cat", "greeting.txt");
        job.addResource("greeting");

        Run run = waitUntilDone(execute(job));
        assertEquals("Succeeded", run.getStatus());
        assertEquals("cat", run.getJobName());
        File out = tmp.newFile("out.txt");
        // The download writes the run's output to out.txt, which must match the resource text
        // exactly, newline included.
        run.downloadAndWait(out.getPath());
        assertEquals("hello grid\n", Files.readString(out.toPath()));

        assertTrue(handler.getRunsAndWait().getRuns().stream()
                .anyMatch(r -> r.getID().equals(run.getID())));
        run.deleteAndWait();
        assertFails(ErrorCode.NoSuchRun, () -> handler.getRunAndWait(run.getID()));
    }

    @Test
    public void aRunFetchIsNotAnsweredByARunListSnapshot() throws Exception {
        Job job = GridTestHelper.newJob(session, "twice", "/bin/true", null).addAndWait()
                .getJobs().get(0);
        Run run = job.executeAndWait().getRuns().get(0);
        // A second execution gives the job two runs, so a run-list snapshot differs from the
        // one-run answer expected below.
        job.executeAndWait();
        GridTestHelper.pauseExecutor(session);
        session.getRunHandler().getRuns(); // its snapshot goes to the listeners first
        List<Run> fetched = session.getRunHandler().getRunAndWait(run.getID()).getRuns();
        // Exactly one run: a list answer reused here would hold both runs.
        assertEquals(1, fetched.size());
        assertEquals(run.getID(), fetched.get(0).getID());
    }

    @Test
    public void cancelStopsARunningRun() throws Exception {
        // sleep 30 keeps the run Running long enough to try a download and then cancel it.
        Run run = execute(GridTestHelper.newJob(session, "sleep", "/bin/sleep", "30"));
        // Downloading while the run is still going fails with RunNotReady.
        assertFails(ErrorCode.RunNotReady,
                () -> run.downloadAndWait(new File(tmp.getRoot(), "early.txt").getPath()));

        assertEquals("Cancelled", run.cancelAndWait().getRuns().get(0).getStatus());
        // A second cancel fails with CannotCancelRun, since the run already has a final status.
        assertFails(ErrorCode.CannotCancelRun, run::cancelAndWait);
    }

    @Test
    public void failingExecutableEndsFailed() throws Exception {
        Run run = execute(GridTestHelper.newJob(session, "false", "/bin/false", null));
        assertEquals("Failed", waitUntilDone(run).getStatus());
    }
}
