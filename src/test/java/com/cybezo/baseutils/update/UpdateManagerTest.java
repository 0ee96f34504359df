/*
 * Checks UpdateManager against a local server whose latest app version each test sets. setUp
 * resets the private static instance field by reflection, so getInstance builds a fresh manager
 * against the current server. A check calls checkUpdate, waits for the application to start
 * NewVersionDialog, and reads the UpdateResponse and canBeCanceled extras from that intent.
 */
package com.cybezo.baseutils.update;

import android.content.Intent;

import com.cybezo.TestWait;
import com.cybezo.model.UpdateResponse;
import com.cybezo.stub.server.StandInServer;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private StandInServer server;
    private UpdateManager manager;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        ServiceConfig.defaultServerUrl = server.url();
        // Without this reset, a manager from an earlier test would be reused, together with its
        // listeners and its old state.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent checkAndWaitForDialog() throws Exception {
        manager.checkUpdate();
        // Polls the application's queue of started activities and stores the intent it finds in
        // the field, so it can be checked after the lambda returns.
        TestWait.until(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NewVersionDialog.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void aNewerVersionOpensTheDialogWithItsLog() throws Exception {
        // The final false marks the version as not mandatory, so the dialog intent must allow
        // cancelling.
        server.store().setLatestAppVersion("9.9", 999, "Faster uploads", false);
        Intent intent = checkAndWaitForDialog();
        assertEquals("Faster uploads", ((UpdateResponse) intent.getSerializableExtra("updateResponse")).update_log);
        assertTrue(intent.getBooleanExtra("canBeCanceled", true));
    }

    @Test
    public void aVersionThatMustBeReplacedOpensTheDialogWithoutWayOut() throws Exception {
        server.store().setLatestAppVersion("9.9", 999, "Security fix", true);
        // The default is true, so this passes only if the intent explicitly carries false for a
        // mandatory version.
        assertFalse(checkAndWaitForDialog().getBooleanExtra("canBeCanceled", true));
    }

    @Test
    public void repeatedChecksKeepOneListener() throws Exception {
        manager.checkUpdate();
        manager.checkUpdate();
        // Two checks in a row must not register the listener twice; the count is read straight
        // from the package-visible listeners field.
        assertEquals(1, manager.listeners.size());
    }
}
