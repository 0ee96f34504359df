/*
 * Tests ShareTaskActivity, which shows a chooser dialog for sharing one item's link through
 * several channels. When the intent carries no SharedLink, the activity fetches the item's link
 * from the server or creates one. Tests then click buttons in chooserDialog and inspect the
 * intents it starts through the Robolectric shadow. They also feed back results from
 * SharePermissionsSettingActivity and ShareColleagueActivity, and read the result intent, whose
 * "operation" extra reports none, edit or delete. The server's Store is read directly to check
 * which links were created, kept or deleted.
 */
package com.cybezo.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTaskActivityTest extends ShareTestBase {

    private ShareTaskActivity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // loading it queues is left on the main looper for waitFor to run.
        ActivityController<ShareTaskActivity> controller = Robolectric.buildActivity(ShareTaskActivity.class, intent).setup();
        final ShareTaskActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either state ends the wait, so start() also returns an activity that finished
                // instead of showing the chooser; each test asserts which one it expects.
                return activity.chooserDialog != null && activity.chooserDialog.isShowing() || activity.isFinishing();
            }
        });
        return activity;
    }

    private Intent shareIntent(BaseItem item) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareTaskActivity.class).putExtra("ItemInfo", item);
    }

    private static Button channel(Dialog dialog, String label) {
        // Channel buttons are the direct children of share_channels and are matched on their text,
        // so every child must be a Button; a label with no match fails the test naming that label.
        ViewGroup channels = (ViewGroup) dialog.findViewById(R.id.share_channels);
        for (int i = 0; i < channels.getChildCount(); i++) {
            Button b = (Button) channels.getChildAt(i);
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no channel " + label);
    }

    private static String url(Store.Link l) {
        // The URL the chooser should show: the host from ServiceConfig, which ShareTestBase points
        // at the test server, then "/link/" and the link's uniqueName, for example link9001.
        return ServiceConfig.getServerHost() + "/link/" + l.uniqueName;
    }

    @Test
    public void sharingAnItemWithoutLinkCreatesOneAndShowsIt() throws Exception {
        ShareTaskActivity activity = start(shareIntent(itemOf(file)));

        // No link existed beforehand, so opening the chooser must have created exactly one in the
        // store.
        List<Store.Link> links = store.linksOf(file.id);
        assertEquals(1, links.size());
        Dialog chooser = activity.chooserDialog;
        assertTrue(chooser.isShowing());
        assertEquals(url(links.get(0)), ((TextView) chooser.findViewById(R.id.tv_share_link_url)).getText().toString());
        assertEquals(6, ((ViewGroup) chooser.findViewById(R.id.share_channels)).getChildCount());
    }

    @Test
    public void sharingAnItemWithLinkFetchesItWithoutCreatingAnother() throws Exception {
        Store.Link existing = addLink(9001, file, 0, "pw", "public");

        ShareTaskActivity activity = start(shareIntent(itemOf(file)));

        assertEquals(1, store.linksOf(file.id).size());
        // The existing link 9001 becomes sharedLink, and its info area shows it as never expiring
        // and password protected.
        assertEquals(existing.id, activity.sharedLink.id);
        View info = activity.chooserDialog.findViewById(R.id.share_link_info);
        String due = ((TextView) info.findViewById(R.id.tv_share_due_time)).getText().toString();
        assertTrue(due, due.contains(activity.getString(R.string.never_expired)));
        assertTrue(due, due.contains(activity.getString(R.string.has_set_pwd)));
    }

    @Test
    public void newLinkIsCreatedAndLinkIsDeletedAfterConfirming() throws Exception {
        addLink(9001, file, 0, null, "company");
        BaseItem item = itemOf(file);
        final ShareTaskActivity activity = start(shareIntent(item));

        activity.chooserDialog.findViewById(R.id.btn_create_sharelink).performClick();
        // Creating a link replaces sharedLink, so waiting until its id differs from 9001 waits for
        // the server call to finish.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.sharedLink.id != 9001;
            }
        });
        assertEquals(2, store.linksOf(file.id).size());
        final long created = activity.sharedLink.id;
        assertEquals(url(store.links.get(created)),
                ((TextView) activity.chooserDialog.findViewById(R.id.tv_share_link_url)).getText().toString());

        // Delete only asks first: the new link still exists until the confirm dialog's OK is
        // clicked.
        activity.chooserDialog.findViewById(R.id.btn_delete_sharelink).performClick();
        assertTrue(store.links.containsKey(created));
        // Runs pending main-thread work so the confirm dialog fragment is added and can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        clickButtonWithText(confirm.getDialog().getWindow().getDecorView(), activity.getString(R.string.ok));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(store.links.containsKey(created));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("delete", result.getStringExtra("operation"));
        // The result carries the item back with getShared() of 0 alongside operation "delete".
        assertEquals(0, ((com.cybezo.model.item.FileItem) result.getSerializableExtra("ItemInfo")).getShared());
    }

    /**
     * Same search as ShareTestBase.clickText but rooted at any view, here a dialog's decor view:
     * the first match that is clickable, or has a clickable parent, is clicked; no match fails the
     * test.
     */
    private static void clickButtonWithText(View root, String text) {
        List<View> found = new ArrayList<View>();
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void linkGoesOutBySmsMailWeChatQqAndDingTalk() throws Exception {
        Store.Link l = addLink(9001, file, 0, null, "public");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        // Labels are string resource names resolved with getIdentifier, so each channel is found
        // by its shown text; expected holds the prefix of the started intent's package, or of its
        // data URI when it has no package.
        String[] labels = {"sms", "email", "wechat", "QQ", "dingding"};
        String[] expected = {"smsto:", "mailto:", "com.tencent.mm", "com.tencent.mobileqq", "com.alibaba.android.rimet"};
        for (int i = 0; i < labels.length; i++) {
            // A fresh activity for each channel, because picking a channel dismisses the chooser
            // and ends the screen.
            ShareTaskActivity activity = start(shareIntent(itemOf(file)).putExtra("SharedLink", link));
            int id = activity.getResources().getIdentifier(labels[i], "string", activity.getPackageName());
            channel(activity.chooserDialog, activity.getString(id)).performClick();

            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(labels[i], sent);
            // App channels are targeted by package, SMS and e-mail by a smsto: or mailto: URI, so
            // whichever is set is compared with the expected prefix.
            String target = sent.getPackage() != null ? sent.getPackage() : sent.getData().toString();
            assertTrue(labels[i] + ": " + target, target.startsWith(expected[i]));
            // The extras are compared in their string form, which finds the link URL whichever key
            // carries it.
            String text = String.valueOf(sent.getExtras());
            assertTrue(labels[i] + ": " + text, text.contains(url(l)));
            assertFalse(activity.chooserDialog.isShowing());
        }
    }

    @Test
    public void expiredLinkIsNotSharedButOneDueLaterIs() throws Exception {
        // Due an hour ahead, so the first SMS share must go out.
        addLink(9001, file, store.now() + 3600, null, "public");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        ShareTaskActivity activity = start(shareIntent(itemOf(file)).putExtra("SharedLink", link));
        String sms = activity.getString(R.string.sms);

        channel(activity.chooserDialog, sms).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Moved 60 seconds into the past and fetched again, the same link must be refused: nothing
        // is started, a toast explains it, and the chooser stays open.
        store.links.get(9001L).dueTime = store.now() - 60;
        link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        activity = start(shareIntent(itemOf(file)).putExtra("SharedLink", link));
        channel(activity.chooserDialog, sms).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_link_invalid_and_reset_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.chooserDialog.isShowing());
    }

    @Test
    public void neverExpiringLinkIsReturnedWithoutDueTime() throws Exception {
        addLink(9001, file, 0, null, "public");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        ShareTaskActivity activity = start(shareIntent(itemOf(file)).putExtra("SharedLink", link));

        channel(activity.chooserDialog, activity.getString(R.string.email)).performClick();
        activity.onBackPressed();

        // A store dueTime of 0 means no expiry, and the SharedLink handed back after sharing must
        // carry due_time as null rather than a zero time.
        DataTypes.SharedLink returned = (DataTypes.SharedLink) shadowOf(activity).getResultIntent().getSerializableExtra("SharedLink");
        assertNull(returned.due_time);
    }

    @Test
    public void colleagueChannelOpensTheColleagueScreenAndClosesWhenSent() throws Exception {
        addLink(9001, file, 0, null, "public");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        ShareTaskActivity activity = start(shareIntent(itemOf(file)).putExtra("SharedLink", link));

        // The colleague channel starts ShareColleagueActivity for a result with request code 9 and
        // the current link, keeping the chooser open until that result arrives.
        channel(activity.chooserDialog, activity.getString(R.string.colleague)).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, opened.requestCode);
        assertEquals(ShareColleagueActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9001, ((DataTypes.SharedLink) opened.intent.getSerializableExtra("SharedLink")).id);
        assertTrue(activity.chooserDialog.isShowing());

        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        // Advancing the main looper by 400 ms, delayed posts included, lets the activity act on
        // the OK result before the checks that it finished and dismissed the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        assertFalse(activity.chooserDialog.isShowing());
        assertEquals("none", shadowOf(activity).getResultIntent().getStringExtra("operation"));
    }

    @Test
    public void editedPermissionsComeBackToTheChooser() throws Exception {
        addLink(9001, file, 0, null, "company");
        ShareTaskActivity activity = start(shareIntent(itemOf(file)));

        activity.chooserDialog.findViewById(R.id.btn_edit_sharelink).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, opened.requestCode);
        assertEquals(SharePermissionsSettingActivity.class.getName(), opened.intent.getComponent().getClassName());

        // As in the list test, the edited link comes from changing the store and fetching again,
        // then is delivered as the editor's result.
        store.links.get(9001L).password = "pw";
        DataTypes.SharedLink edited = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putExtra("SharedLink", edited).putExtra("operation", "edit"));

        // The chooser's info area is redrawn from the returned link, so it now reports that a
        // password is set.
        View info = activity.chooserDialog.findViewById(R.id.share_link_info);
        String due = ((TextView) info.findViewById(R.id.tv_share_due_time)).getText().toString();
        assertTrue(due, due.endsWith(activity.getString(R.string.has_set_pwd)));
        activity.onBackPressed();
        // Back after the edit reports operation "edit" rather than "none".
        assertEquals("edit", shadowOf(activity).getResultIntent().getStringExtra("operation"));
    }

    @Test
    public void aChannelEndsTheScreenWithItsResultOverATranslucentWindow() throws Exception {
        addLink(9001, file, 0, null, "public");
        ShareTaskActivity activity = start(shareIntent(itemOf(file)));
        // The activity's theme must make its window translucent, read through the
        // windowIsTranslucent attribute.
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));

        channel(activity.chooserDialog, activity.getString(R.string.sms)).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // One channel click both starts the outgoing intent and finishes the screen with operation
        // "none" and link 9001 in the result.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("none", result.getStringExtra("operation"));
        assertEquals(9001, ((DataTypes.SharedLink) result.getSerializableExtra("SharedLink")).id);
    }
}
