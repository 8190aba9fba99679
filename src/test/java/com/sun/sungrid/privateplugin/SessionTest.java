/*
 * Checks connection setup and login against the grid named by system properties. The default
 * configuration must load PluginConnection, while an adapter naming a class that does not exist
 * must fail with PluginLoadFailure. Login and logout must switch isActive. Failed logins, from a
 * missing URL or a wrong password, leave the session inactive and are reported as an error code
 * or, for the non-blocking login, as an unsuccessful response to onLogin.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridConnection;
import com.sun.sungrid.gridclient.GridException;
import com.sun.sungrid.gridclient.GridException.ErrorCode;
import com.sun.sungrid.gridclient.GridSession;
import com.sun.sungrid.gridclient.SessionResponse;
import com.sun.sungrid.gridclient.UserIdentity;
import com.sun.sungrid.gridclient.event.GridConnectionException;
import com.sun.sungrid.gridclient.event.SessionEvent;
import com.sun.sungrid.gridclient.event.SessionEventAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

public class SessionTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private static final String URL = "http://session-test";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void connectionLoadsTheConfiguredAdapter() throws Exception {
        assertTrue(GridConnection.createConnection() instanceof PluginConnection);

        File settings = tmp.newFile("bad.properties");
        // The file names an adapter whose connection class does not exist, and
        // gridClientProperties makes createConnection read this file.
        Files.writeString(settings.toPath(),
                "gridclient.adapterName=missing\nmissing.connection.class=no.such.Connection\n");
        System.setProperty("gridClientProperties", settings.getPath());
        try {
            GridConnectionException ex =
                    assertThrows(GridConnectionException.class, GridConnection::createConnection);
            assertEquals(ErrorCode.PluginLoadFailure, ex.getErrorCode());
        } finally {
            // Cleared in finally so that later connections read the usual properties file again.
            System.clearProperty("gridClientProperties");
        }
    }

    @Test
    public void loginAndLogout() throws Exception {
        GridSession session = GridTestHelper.login(URL);
        assertTrue(session.isActive());
        assertEquals("user", session.getUserIdentity().getUser());

        assertTrue(session.logoutAndWait().isSuccessfull());
        assertFalse(session.isActive());
    }

    @Test
    public void loginWithoutAGridUrlFails() throws Exception {
        GridSession session = GridTestHelper.session(URL);
        // The session is created while the URL is set and the URL is cleared afterwards, so only
        // the login runs without a grid URL.
        System.clearProperty("gridclient.internalAPI.url");
        GridTestHelper.assertFails(ErrorCode.UnexpectedError,
                () -> session.loginAndWait(new UserIdentity("user", "pwd")));
        assertFalse(session.isActive());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        GridSession session = GridTestHelper.session(URL);
        GridException ex = assertThrows(GridException.class,
                () -> session.loginAndWait(new UserIdentity("user", "wrong")));
        assertEquals(ErrorCode.BadUserOrPassword, ex.getErrorCode());
        assertFalse(session.isActive());
        // Logging out without a successful login fails with NotLoggedIn.
        GridTestHelper.assertFails(ErrorCode.NotLoggedIn, session::logoutAndWait);

        BlockingQueue<SessionResponse> logins = new LinkedBlockingQueue<>();
        session.addEventListener(new SessionEventAdapter() {
            public void onLogin(SessionEvent evt) {
                logins.add(evt.getResult());
            }
        });
        // The non-blocking login reports failure through onLogin instead of throwing; the listener
        // was added first so that response is not missed.
        session.login(new UserIdentity("user", "wrong"));
        SessionResponse response = logins.poll(10, TimeUnit.SECONDS);
        assertFalse(response.isSuccessfull());
        assertEquals("Invalid user name or password.", response.getException().getMessage());
    }
}
