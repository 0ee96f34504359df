/*
 * Tests the detail screens reached from the Messages tab. These are the share-link screen, saving
 * its file through MessageSaveItemSelectActivity into alice's folder Mine, save errors worded for
 * saving, the view of a removed link, and accepting a collaboration invitation. Each screen is
 * built with Robolectric from the intent the tab starts. The tests then poll the Store or the
 * views until the asynchronous requests finish. The fields mine and picker are set per test and
 * read by the helpers, so mine must exist before saveInto is called.
 */
package com.cybezo.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.dirselector.MessageSaveItemSelectActivity;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share-link and collaboration message screens opened from the Messages tab, and saving a
 * message's file into a folder through the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends MessagesTestBase {
    /**
     * alice's target folder. saveInto reads its id, so each test creates it before saving.
     */
    Store.Item mine;
    MessageSaveItemSelectActivity picker;

    /**
     * Opens the tab, clicks the message's row and returns the intent the tab started.
     * getNextStartedActivity removes that intent from the shadow's queue.
     */
    private Intent opened(Store.Message m) throws Exception {
        openMessagesTab();
        listView().performItemClick(null, position(m), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private ShareMessageActivity openShare() throws Exception {
        // Loading counts as finished once the loading view is GONE, whether the link loaded or
        // turned out to be missing.
        final ShareMessageActivity screen = Robolectric.buildActivity(ShareMessageActivity.class, opened(share)).setup().get();
        waitUntil("the link loaded", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.loading).getVisibility() == View.GONE;
            }
        });
        return screen;
    }

    private FileListFragment pickerPage() {
        // Returns null while the picker has no switcher yet, so conditions that poll it do not
        // throw before the first page exists.
        return picker.getCurrentSwitcher() == null ? null : picker.getCurrentSwitcher().getCurrentFragment();
    }

    private List<String> pickerNames() {
        List<String> names = new ArrayList<String>();
        // Returns an empty list while no page or adapter exists. Adapter entries that are not
        // BaseItem are left out.
        if (pickerPage() != null && pickerPage().adapter != null) {
            for (Object o : pickerPage().adapter.getItemsList()) {
                if (o instanceof com.cybezo.model.item.BaseItem) {
                    names.add(((com.cybezo.model.item.BaseItem) o).getName());
                }
            }
        }
        return names;
    }

    /**
     * The picker from its intent, into alice's folder Mine, then its save button.
     */
    private void saveInto(Intent intent) throws Exception {
        picker = Robolectric.buildActivity(MessageSaveItemSelectActivity.class, intent).setup().get();
        waitUntil("the picker lists folders", new Callable<Boolean>() {
            public Boolean call() {
                return pickerNames().contains("Mine");
            }
        });
        View decor = picker.getWindow().getDecorView();
        // The picker's window is laid out at 1080x1920 so its ListView has children. The child at
        // Mine's adapter index is clicked, which takes child positions to match adapter positions,
        // as they do while the list starts at its first row.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ListView list = (ListView) pickerPage().getView().findViewById(R.id.file_list);
        list.getChildAt(pickerNames().indexOf("Mine")).performClick();
        // Waits until the shown page is Mine and the select button is enabled before checking the
        // button's label and pressing it.
        waitUntil("folder Mine shown", new Callable<Boolean>() {
            public Boolean call() {
                return pickerPage() != null && pickerPage().folderItem.getId() == mine.id && picker.findViewById(R.id.selectFolder).isEnabled();
            }
        });
        assertEquals("Save", ((TextView) picker.findViewById(R.id.selectFolder)).getText().toString());
        picker.findViewById(R.id.selectFolder).performClick();
    }

    @Test
    public void aSharedFileIsSavedIntoAFolderPicked() throws Exception {
        // With the collaboration accepted, alice may reach plan.txt in Team, so the copy into Mine
        // is expected to succeed.
        collab.accepted = true;
        mine = store.addFolder(0, "Mine", alice.id);
        ShareMessageActivity screen = openShare();
        assertEquals("plan.txt", ((TextView) screen.findViewById(R.id.detail_title)).getText().toString());
        // The detail text is the sender line and the link's description joined by a newline.
        assertEquals("Bob shared a file with you\nhave a look", ((TextView) screen.findViewById(R.id.detail_text)).getText().toString());
        screen.findViewById(R.id.detail_action).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageSaveItemSelectActivity.class.getName(), intent.getComponent().getClassName());
        saveInto(intent);
        // The copy is found on the server by path, and its bytes must be "the plan", the content
        // the base setup gave plan.txt.
        waitUntil("copied into Mine", new Callable<Boolean>() {
            public Boolean call() {
                return store.itemByPath(alice.id, "Mine/plan.txt") != null;
            }
        });
        assertEquals("the plan", new String(store.bytes(store.itemByPath(alice.id, "Mine/plan.txt").id)));
        settle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by three seconds runs delayed work; after the Saved toast the
        // picker is expected to be finishing.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the picker closes", picker.isFinishing());
    }

    @Test
    public void copyErrorsAreShownInSaveWording() throws Exception {
        // Alice may look at Team's files but not copy them, and the link sent to her allows no download.
        collab.accepted = true;
        // The previewer role and a link without download together are expected to make the save
        // fail with the permission wording.
        collab.role = "previewer";
        link.downloadAllowed = false;
        mine = store.addFolder(0, "Mine", alice.id);
        // The picker intent is built by hand, with the "ItemIDS" extra holding plan's typed id, so
        // the share screen is not involved.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageSaveItemSelectActivity.class);
        intent.putExtra("ItemIDS", new String[]{plan.typedId()});
        saveInto(intent);
        waitUntil("no permission", new Callable<Boolean>() {
            public Boolean call() {
                return "You have no permission to save these files".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The same picker, asked to save folder Mine into itself.
        picker.getIntent().putExtra("ItemIDS", new String[]{mine.typedId()});
        picker.findViewById(R.id.selectFolder).performClick();
        waitUntil("not into itself", new Callable<Boolean>() {
            public Boolean call() {
                return "A folder cannot be saved into itself".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Neither attempt may copy plan.txt into Mine, and the picker must stay open.
        assertTrue(store.itemByPath(alice.id, "Mine/plan.txt") == null);
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void aLinkNoLongerThereSaysSo() throws Exception {
        // With the link removed from the Store, the share screen must show the expired text and
        // hide its action.
        store.links.remove(link.id);
        ShareMessageActivity screen = openShare();
        assertEquals("This share link has expired or was removed", ((TextView) screen.findViewById(R.id.detail_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.detail_action).getVisibility());
    }

    @Test
    public void aCollaborationInvitationIsAccepted() throws Exception {
        // The invitation is ready once its action button is VISIBLE. After pressing it, the
        // Store's collab must be accepted, the action hidden and the invite's unread count 0.
        final CollabMessageActivity screen = Robolectric.buildActivity(CollabMessageActivity.class, opened(invite)).setup().get();
        waitUntil("the invitation shown", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.detail_action).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Team", ((TextView) screen.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Bob invited you to collaborate\njoin the team", ((TextView) screen.findViewById(R.id.detail_text)).getText().toString());
        screen.findViewById(R.id.detail_action).performClick();
        waitUntil("accepted at the server", new Callable<Boolean>() {
            public Boolean call() {
                return collab.accepted && screen.findViewById(R.id.detail_action).getVisibility() == View.GONE;
            }
        });
        assertEquals(0, invite.unread);
    }

    @Test
    public void aFileSentByLinkIsSavedWithoutCollaborating() throws Exception {
        mine = store.addFolder(0, "Mine", alice.id);
        // Here the collaboration is not accepted, so only the link can allow the copy. With
        // download off the save is refused; then downloadAllowed is set true and the same picker's
        // button is pressed again, and the copy succeeds.
        link.downloadAllowed = false;
        ShareMessageActivity screen = openShare();
        screen.findViewById(R.id.detail_action).performClick();
        saveInto(shadowOf(screen).getNextStartedActivity());
        waitUntil("refused in save wording", new Callable<Boolean>() {
            public Boolean call() {
                return "You have no permission to save these files".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        link.downloadAllowed = true;
        picker.findViewById(R.id.selectFolder).performClick();
        waitUntil("copied into Mine", new Callable<Boolean>() {
            public Boolean call() {
                return store.itemByPath(alice.id, "Mine/plan.txt") != null;
            }
        });
        assertEquals("the plan", new String(store.bytes(store.itemByPath(alice.id, "Mine/plan.txt").id)));
    }
}
