/*
 * Checks BaseActivity's error display and its confirm box on an activity built by Robolectric.
 * handleException turns a NetworkException into a toast, or into a box that cannot be cancelled
 * when the API version is not supported. showConfirmDialog reports the pressed button to a
 * PopDialogCallBack. Every call that posts UI work is followed by idling the main looper before
 * the test asserts.
 */
package com.cybezo.framework;

import android.os.Looper;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.framework.popwindowcallback.PopDialogCallBack;
import com.cybezo.network.NetworkException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BaseActivity activity;
    /**
     * Records each callback in arrival order, as "index:label" or "dismissed". Tests can then
     * check both which button was reported and that a dismissal came last.
     */
    private final List<String> answers = new ArrayList<>();
    private final PopDialogCallBack callBack = new PopDialogCallBack() {
        @Override
        public void onItemClick(int index, String label) {
            answers.add(index + ":" + label);
        }

        @Override
        public void onDismiss() {
            answers.add("dismissed");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs straight away.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void aNetworkExceptionIsShownAsItsMessage() {
        NetworkException e = new NetworkException(NetworkException.NetExcep.resource_not_found);
        // A message set on the exception becomes the toast text. The second exception gets no
        // message, so the generic request_failed string is expected instead.
        e.setMessage("The folder was deleted");
        activity.handleException(e);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The folder was deleted", ShadowToast.getTextOfLatestToast());

        activity.handleException(new NetworkException(NetworkException.NetExcep.service_error));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVersionTheServerNoLongerServesGetsTheVersionTooLowBox() {
        activity.handleException(new NetworkException(NetworkException.NetExcep.api_version_notsupport));
        shadowOf(Looper.getMainLooper()).idle();
        BaseMessageBox box = (BaseMessageBox) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        // This box is not cancelable, and the test expects it to stay added even after OK is
        // pressed.
        assertFalse(box.isCancelable());
        box.getView().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.isAdded());
    }

    private BaseMessageBox showConfirm() {
        // The box is looked up by the fragment tag "confirm", the same tag the version box uses.
        // The cast fails if a fragment of another type holds that tag.
        activity.showConfirmDialog("Delete it?", "OK", "Cancel", callBack);
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseMessageBox) activity.getSupportFragmentManager().findFragmentByTag("confirm");
    }

    @Test
    public void theConfirmBoxAnswersOkWithIndexOne() {
        BaseMessageBox box = showConfirm();
        box.getView().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK is reported as index 1 with its label. The dismiss callback comes last, and the box
        // is no longer added afterwards.
        assertEquals("1:OK", answers.get(0));
        assertEquals("dismissed", answers.get(answers.size() - 1));
        assertFalse(box.isAdded());
    }

    @Test
    public void theConfirmBoxAnswersCancelWithIndexZero() {
        BaseMessageBox box = showConfirm();
        View cancel = box.getView().findViewById(R.id.cancel_button);
        // The cancel button carries the label passed to showConfirmDialog, and pressing it reports
        // index 0.
        assertEquals("Cancel", ((android.widget.Button) cancel).getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:Cancel", answers.get(0));
        assertFalse(box.isAdded());
    }
}
