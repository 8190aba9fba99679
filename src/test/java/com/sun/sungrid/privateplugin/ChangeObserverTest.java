/*
 * Checks that resource changes reach a session's listeners without that session asking for them.
 * The first test has one session add and delete a resource while a second session on the same grid
 * URL listens. The second test drives a ChangeObserver by hand to show that a resource fetch
 * refused while logged out is made again by a later update. Both tests collect events as short
 * strings in a blocking queue.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.Resource;
import com.sun.sungrid.gridclient.Run;
import com.sun.sungrid.gridclient.event.ResourceEvent;
import com.sun.sungrid.gridclient.event.ResourceEventAdapter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

public class ChangeObserverTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private static final String URL = "http://change-test";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void changesMadeInAnotherSessionReachListeners() throws Exception {
        GridSession other = GridTestHelper.login(URL);
        // The property is set between the two logins and cleared in finally, so tests run later in
        // the same JVM do not inherit it.
        System.setProperty("gridclient.internalAPI.observeRate", "10");
        try {
            GridSession watcher = GridTestHelper.login(URL);
            // blocking calls right after login, while the observer fills its caches
            Run run = GridTestHelper.newJob(watcher, "true", "/bin/true", null).addAndWait()
                    .getJobs().get(0).executeAndWait().getRuns().get(0);
            assertEquals("true", run.getJobName());

            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            // The listener is added only after the job has run, so the queue receives only
            // resource events, each recorded as "add" or "delete" followed by the name.
            watcher.getResourceHandler().addEventListener(new ResourceEventAdapter() {
                public void onResourceAdd(ResourceEvent evt) {
                    evt.getResult().getResources().forEach(r -> events.add("add " + r.getName()));
                }

                public void onResourceDelete(ResourceEvent evt) {
                    evt.getResult().getResources().forEach(r -> events.add("delete " + r.getName()));
                }
            });
            Resource shared =
                    GridTestHelper.addResource(other, "shared", tmp.newFile("shared.txt"), "x");
            // poll returns null after 30 seconds, so an event that never arrives fails this
            // assertion instead of leaving the test waiting for the 60 second timeout.
            assertEquals("add shared", events.poll(30, TimeUnit.SECONDS));
            shared.deleteAndWait();
            assertEquals("delete shared", events.poll(30, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("gridclient.internalAPI.observeRate");
        }
    }

    @Test
    public void aFailedFirstFetchIsMadeAgainAtTheNextPoll() throws Exception {
        PluginSession session = (PluginSession) GridTestHelper.login("http://change-retry-test");
        // The observer is built directly over the session's own handlers, so the test decides when
        // each cache step runs.
        ChangeObserver observer = new ChangeObserver(session,
                (PluginResourceHandler) session.getResourceHandler(),
                (PluginJobHandler) session.getJobHandler(), (PluginRunHandler) session.getRunHandler());
        // With the client logged out the first build must fail; logging in again before the update
        // lets the next fetch succeed.
        session.getClient().logout();
        observer.buildResourceCache(); // the grid refuses: no one is logged in
        session.getClient().login("user", "pwd");
        // This update comes after the failed build, so it is the one that must fetch the list
        // again; the resource added next is then new compared with that list.
        observer.updateResourceCache();

        GridTestHelper.addResource(session, "late", tmp.newFile("late.txt"), "x");
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        session.getResourceHandler().addEventListener(new ResourceEventAdapter() {
            public void onResourceAdd(ResourceEvent evt) {
                evt.getResult().getResources().forEach(r -> events.add("add " + r.getName()));
            }
        });
        // The listener was registered after the resource was added, so only an add reported by
        // this update can put "add late" in the queue.
        observer.updateResourceCache();
        assertEquals("add late", events.poll(10, TimeUnit.SECONDS));
    }
}
