/*
 * Each test clears shared singletons, turns on the two-step flag, starts a StandInServer, points
 * ServiceConfig at it and signs in before building MainActivity with Robolectric. The tests then
 * pump the main looper in bounded loops with short sleeps, since the app's requests finish on
 * other threads, and check which activity was started or which tip view is shown. tearDown stops
 * the server and clears the UserGuide dialog so the next test does not start with it set.
 */
package com.cybezo;

import android.content.Intent;
import android.os.Looper;

import com.cybezo.baseutils.update.NewVersionDialog;
import com.cybezo.baseutils.update.TwoStepVerifyActivity;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main screen starts besides its tabs: the two-step check and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Resets UpdateManager's static instance by reflection so state from an earlier test does
        // not carry over.
        java.lang.reflect.Field updates = com.cybezo.baseutils.update.UpdateManager.class.getDeclaredField("instance");
        updates.setAccessible(true);
        updates.set(null, null);
        // Enabled before any activity is built, so the start-up that the tests drive sees it.
        com.cybezo.config.CybezoConfiguration.twoStepCheckEnabled = true;
        server = StandInServer.start(0, "alice:secret:Alice");
        ServiceConfig.defaultServerUrl = server.url();
        // Any sign-in error throws an AssertionError here, failing setUp before a test runs.
        NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login("alice", "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError(e.getExceptionType());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Clears UserGuide's static dialog, which one test waits on, so a later test does not see
        // it already set.
        java.lang.reflect.Field tip = com.cybezo.common.UserGuide.class.getDeclaredField("dialog");
        tip.setAccessible(true);
        tip.set(null, null);
    }

    /**
     * The next activity started, waiting for background requests.
     */
    private Intent nextStarted(String className) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Up to 200 rounds of idling the main looper then sleeping 25 ms, about five seconds of
        // waiting, before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = app.getNextStartedActivity();
            // Skips started activities of other classes, so an intent started before the wanted
            // one does not end the wait.
            while (intent != null && !className.equals(intent.getComponent().getClassName())) {
                intent = app.getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(className + " was not started");
    }

    @Test
    public void twoStepVerificationRequiredOpensItsScreen() throws Exception {
        // Set on the server before the activity is built, so the activity's first request already
        // sees it.
        server.store().setTwoStepRequired(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = nextStarted(TwoStepVerifyActivity.class.getName());
        // Read with a default of false, so the test passes only if the starter put true.
        assertTrue(intent.getBooleanExtra("isIn24Use", false));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        server.store().setLatestAppVersion("9.9", 999, "faster", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = nextStarted(NewVersionDialog.class.getName());
        // Read with a default of false, so canBeCanceled must have been put as true.
        assertEquals(true, intent.getBooleanExtra("canBeCanceled", false));
    }

    @Test
    public void theTipsOnAFolderHandedOverEndAtTheMoreIcon() throws Exception {
        java.lang.reflect.Field busy = com.cybezo.common.UserGuide.class.getDeclaredField("tipsView");
        busy.setAccessible(true);
        busy.set(null, null);
        // Opens MainActivity with the path of the server's first Documents item, handed over in
        // the ItemLists extra; get(0) throws if the server has none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ItemLists", NetworkManager.initInstance(RuntimeEnvironment.getApplication())
                .getFolderInfo(server.store().findItems("Documents").get(0).id, null).convertToPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        String more = activity.getString(com.cybezo.bucea.R.string.tips_more_menu);
        // Up to 400 rounds of 100 ms of looper time; each round clicks the topmost ShowTipsView
        // when it does not yet hold the more-menu text, stepping through the tips until that text
        // appears.
        for (int i = 0; i < 400 && com.cybezo.contacts.Screen.find(decor, more) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            android.view.View last = decor.getChildAt(decor.getChildCount() - 1);
            if (last instanceof com.cybezo.userguide.ShowTipsView && com.cybezo.contacts.Screen.find(last, more) == null) {
                last.performClick();
            }
            Thread.sleep(25);
        }
        // If the loop ran out, find returns null and this line throws instead of failing the
        // assertion.
        assertTrue(com.cybezo.contacts.Screen.find(decor, more).isShown());
    }

    @Test
    public void theActionBarTipsFollowWhileAnEarlierScreensTipIsUp() throws Exception {
        java.lang.reflect.Field busy = com.cybezo.common.UserGuide.class.getDeclaredField("tipsView");
        busy.setAccessible(true);
        busy.set(null, null);
        java.lang.reflect.Field tip = com.cybezo.common.UserGuide.class.getDeclaredField("dialog");
        tip.setAccessible(true);
        com.cybezo.common.UserGuide.setFolderGuide(RuntimeEnvironment.getApplication(), true);
        org.robolectric.android.controller.ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits, up to 200 rounds, for the first activity to set UserGuide's dialog.
        for (int i = 0; i < 200 && tip.get(null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // The first activity is torn down while the dialog field may still be set, before the
        // second activity is built.
        first.pause().stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Waits until the topmost child of the second activity's decor view is a ShowTipsView.
        for (int i = 0; i < 200 && !(decor.getChildAt(decor.getChildCount() - 1) instanceof com.cybezo.userguide.ShowTipsView); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Both must hold at once: the dialog field still set and a tips view on top.
        assertTrue(tip.get(null) != null && decor.getChildAt(decor.getChildCount() - 1) instanceof com.cybezo.userguide.ShowTipsView);
    }
}
