/*
 * Drives TwoStepVerifyActivity against a local server where two-step verification is required and
 * alice is signed in by token. setUp builds the activity and idles the main looper, so the message
 * box tagged "two_step_verification_dialog" is added before any test looks it up. A confirm clicks
 * the box's OK button and lets 300 ms of looper time pass. The tests then check that the screen
 * finishes once alice has two-step on, and that a new box appears while it is still off.
 */
package com.cybezo.baseutils.update;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.cybezo.TestWait;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.network.base.BaseHttpCall;
import com.cybezo.stub.server.StandInServer;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwoStepVerifyActivityTest {
    private StandInServer server;
    private TwoStepVerifyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice");
        ServiceConfig.defaultServerUrl = server.url();
        BaseHttpCall.setAuthToken(server.store().tokenFor("alice"));
        server.store().setTwoStepRequired(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoStepVerifyActivity.class).putExtra("isIn24Use", false);
        activity = Robolectric.buildActivity(TwoStepVerifyActivity.class, intent).setup().get();
        // Without idling, the fragment transaction could still be pending and box() would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looked up on every call rather than kept in a field, because a confirm may replace the
     * fragment with a new instance.
     */
    private BaseMessageBox box() {
        return (BaseMessageBox) activity.getSupportFragmentManager().findFragmentByTag("two_step_verification_dialog");
    }

    private void confirm() {
        box().getView().findViewById(R.id.ok_button).performClick();
        // idleFor moves the looper clock forward by 300 ms, so delayed posts that fall due within
        // that window also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theForcedBoxCannotBeCancelled() {
        assertFalse(box().isCancelable());
        assertEquals(activity.getString(R.string.has_been_open),
                ((Button) box().getView().findViewById(R.id.ok_button)).getText().toString());
    }

    @Test
    public void confirmingClosesTheScreenOnceTwoStepIsOn() throws Exception {
        // The flag is set on the stored user before the confirm, so the state the activity meets
        // after the click is "on".
        server.store().userByLogin("alice").twoStep = true;
        confirm();
        TestWait.until(() -> activity.isFinishing());
    }

    @Test
    public void confirmingShowsTheBoxAgainWhileTwoStepIsOff() throws Exception {
        final BaseMessageBox first = box();
        confirm();
        // The box must be a new instance that is already added; the first one still being found
        // does not count.
        TestWait.until(() -> box() != null && box() != first && box().isAdded());
        assertFalse(activity.isFinishing());
        assertNotSame(first, box());
    }
}
