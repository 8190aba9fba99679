package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridConnection;
import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.GridException.ErrorCode;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.Job;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.UserIdentity;

import java.io.File;
import java.nio.file.Files;

import org.junit.function.ThrowingRunnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * Joins the library as the program does: a connection from GridClient.properties, a session, a
 * login as the shipped account, against the stand-in grid service named by url.
 */
class GridTestHelper {
    static GridSession session(String url) throws Exception {
        // The URL stays set for the JVM, and each call overwrites the one the last call chose. The
        // login reads it: SessionTest clears it after this call, and the login then fails.
        System.setProperty("gridclient.internalAPI.url", url);
        return GridConnection.createConnection().createSession();
    }

    static GridSession login(String url) throws Exception {
        GridSession session = session(url);
        session.loginAndWait(new UserIdentity("user", "pwd"));
        return session;
    }

    static Resource addResource(GridSession session, String name, File file, String text)
            throws Exception {
        // The text is written first, since the add is given only the file's path.
        Files.writeString(file.toPath(), text);
        Resource resource = session.getResourceHandler().createResource();
        resource.setName(name);
        return resource.addAndWait(file.getPath()).getResources().get(0);
    }

    static Job newJob(GridSession session, String name, String executable, String parameters) {
        Job job = session.getJobHandler().createJob();
        job.setName(name);
        job.setExecutable(executable);
        job.setParameters(parameters);
        return job;
    }

    /** Holds the session's executor for a while, so that what is queued after it waits. */
    static void pauseExecutor(GridSession session) {
        ((PluginSession) session).getExecutor().submit(() -> {
            // Anything queued within these 300 ms waits behind this task, so several requests pile
            // up before any runs.
            Thread.sleep(300);
            return null;
        });
    }

    static void assertFails(ErrorCode code, ThrowingRunnable call) {
        // This checks the error code, not only that a GridException was thrown.
        assertEquals(code, assertThrows(GridException.class, call).getErrorCode());
    }
}
