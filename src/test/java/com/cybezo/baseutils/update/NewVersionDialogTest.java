/*
 * Opens NewVersionDialog as an activity, built from an intent that carries an UpdateResponse and a
 * canBeCanceled flag, and reads its views. It checks that the version, the size and the log are
 * shown. It also checks that a forced update hides the cancel button and does not close on the
 * back key.
 */
package com.cybezo.baseutils.update;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NewVersionDialogTest {

    /**
     * Both tests build the dialog here; passing false for canBeCanceled models an update that
     * cannot be skipped.
     */
    private NewVersionDialog start(boolean canBeCanceled) {
        UpdateResponse response = new UpdateResponse();
        response.new_version = "2.0";
        // The size is given in bytes as a string: 1572864 is 1.5 × 1024 × 1024, which the dialog
        // must show as "1.5 MB".
        response.target_size = "1572864";
        response.update_log = "Faster uploads";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVersionDialog.class)
                .putExtra("updateResponse", response).putExtra("canBeCanceled", canBeCanceled);
        return Robolectric.buildActivity(NewVersionDialog.class, intent).setup().get();
    }

    private static String text(NewVersionDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionItsSizeAndItsLog() {
        NewVersionDialog dialog = start(true);
        assertEquals("2.0", text(dialog, R.id.latest_version));
        assertEquals("1.5 MB", text(dialog, R.id.target_size));
        assertEquals("Faster uploads", text(dialog, R.id.update_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        NewVersionDialog dialog = start(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        // A full back press is a down event followed by an up event; after sending both,
        // isFinishing must still be false.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());
    }
}
