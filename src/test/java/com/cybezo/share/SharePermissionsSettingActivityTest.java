/*
 * Tests SharePermissionsSettingActivity, the editor for one share link's access, download
 * permission, password and expiry in days. Each test seeds link 9001, fetches it as a SharedLink
 * and passes it in the intent together with the item. Saving must write the form back to that same
 * Store link rather than create another. It must also return RESULT_OK with operation "edit" and
 * the updated SharedLink. Leaving with back must not touch the server. When edits are unsaved, a
 * dialog tagged "confirm" has to be accepted first, and the result is RESULT_CANCELED.
 */
package com.cybezo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePermissionsSettingActivityTest extends ShareTestBase {

    @Test
    public void savingSetsPasswordExpiryAccessAndDownloadOnTheLink() throws Exception {
        addLink(9001, file, 0, null, "company");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePermissionsSettingActivity.class)
                .putExtra("ItemInfo", itemOf(file)).putExtra("SharedLink", link);
        final SharePermissionsSettingActivity activity = Robolectric.buildActivity(SharePermissionsSettingActivity.class, intent).setup().get();

        // The form starts from the link passed in: access "company" leaves the company radio
        // button checked.
        assertEquals(R.id.rb_access_company, ((RadioGroup) activity.findViewById(R.id.rg_share_access)).getCheckedRadioButtonId());
        ((RadioGroup) activity.findViewById(R.id.rg_share_access)).check(R.id.rb_access_public);
        ((CheckBox) activity.findViewById(R.id.cb_allow_download)).setChecked(false);
        ((EditText) activity.findViewById(R.id.et_share_password)).setText("s3cret");
        ((EditText) activity.findViewById(R.id.et_share_due_days)).setText("7");
        // Save is found by its visible text through clickText, which clicks the nearest clickable
        // view holding that text.
        clickText(activity, activity.getString(R.string.save));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        Store.Link saved = store.links.get(9001L);
        // Still one link for the file, so saving edited link 9001 in place.
        assertEquals(1, store.linksOf(file.id).size());
        assertEquals("public", saved.access);
        assertFalse(saved.downloadAllowed);
        assertEquals("s3cret", saved.password);
        // Seven days typed into the form should give a due time of about now plus 7 × 86400
        // seconds; the 60-second margin covers time passing between the save and this check.
        assertTrue(Math.abs(saved.dueTime - (store.now() + 7 * 86400)) < 60);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("edit", result.getStringExtra("operation"));
        // The returned SharedLink must report password_protected now that a password is set.
        assertTrue(((DataTypes.SharedLink) result.getSerializableExtra("SharedLink")).password_protected);
    }

    @Test
    public void editorShowsTheLinksSettingsAndKeepsThemWhenSavedUnchanged() throws Exception {
        // Seeds a link due in 2 days with password "pw", public access and downloads off, so the
        // form should open showing those values.
        addLink(9001, file, store.now() + 2 * 86400, "pw", "public").downloadAllowed = false;
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePermissionsSettingActivity.class)
                .putExtra("ItemInfo", itemOf(file)).putExtra("SharedLink", link);
        final SharePermissionsSettingActivity activity = Robolectric.buildActivity(SharePermissionsSettingActivity.class, intent).setup().get();

        assertEquals(R.id.rb_access_public, ((RadioGroup) activity.findViewById(R.id.rg_share_access)).getCheckedRadioButtonId());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_allow_download)).isChecked());
        // A due time of now plus 2 × 86400 seconds is shown as 2 in the days field.
        assertEquals("2", ((EditText) activity.findViewById(R.id.et_share_due_days)).getText().toString());
        clickText(activity, activity.getString(R.string.save));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        Store.Link saved = store.links.get(9001L);
        // Saving without edits must keep the password, access and download setting the link
        // already had.
        assertEquals("pw", saved.password);
        assertEquals("public", saved.access);
        assertFalse(saved.downloadAllowed);
    }

    @Test
    public void backLeavesTheLinkAsItWas() throws Exception {
        addLink(9001, file, 0, null, "company");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePermissionsSettingActivity.class)
                .putExtra("ItemInfo", itemOf(file)).putExtra("SharedLink", link);
        SharePermissionsSettingActivity activity = Robolectric.buildActivity(SharePermissionsSettingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_password)).setText("s3cret");

        // Back is pressed after typing a password; the result is read without answering any
        // dialog, and the store must still hold no password for the link.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, store.links.get(9001L).password);
    }

    @Test
    public void backAsksFirstOnlyWithChangesNotSaved() throws Exception {
        addLink(9001, file, 0, null, "company");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePermissionsSettingActivity.class)
                .putExtra("ItemInfo", itemOf(file)).putExtra("SharedLink", link);
        SharePermissionsSettingActivity activity = Robolectric.buildActivity(SharePermissionsSettingActivity.class, intent).setup().get();
        // With nothing changed, back finishes the activity at once with no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SharePermissionsSettingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_password)).setText("s3cret");
        activity.onBackPressed();
        // Idling the main looper lets the fragment manager commit the confirm dialog before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ArrayList<View> ok = new ArrayList<View>();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm")).getDialog().getWindow().getDecorView()
                .findViewsWithText(ok, activity.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, store.links.get(9001L).password);
    }
}
