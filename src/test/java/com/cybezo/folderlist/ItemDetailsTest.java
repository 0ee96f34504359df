/*
 * Tests the per-row review, properties, labels and collaborator actions, using store, alice, bob,
 * activity and the helpers that FileOpsTestBase provides. Each test seeds items in the store,
 * opens the list and picks an entry from a row's menu. It then waits until the store or the screen
 * shows the result, checking both the server records and what the user sees.
 */
package com.cybezo.folderlist;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.collaber.CollaboratorsActivity;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Review, properties, labels and collaborators of a row, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest extends FileOpsTestBase {

    @Test
    public void sendAFileForReviewToAChosenColleague() throws Exception {
        // Added at the root before open(), so the first load lists it.
        final Store.Item file = store.addFile(0, "report.txt", "r".getBytes(), alice.id);
        open();
        menu("report.txt", R.string.view);
        // Waits for a support AlertDialog, the reviewer list box, before choosing from it.
        waitUntil("the reviewers offered", new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        choose("Bob");
        // The review reaches the store through a request, so the test polls until exactly one is
        // stored.
        waitUntil("the review on the server", new Callable<Boolean>() {
            public Boolean call() {
                return store.reviews.size() == 1;
            }
        });
        Store.Review review = store.reviews.values().iterator().next();
        assertEquals("report.txt", review.name);
        // bob is the only reviewer, and the file is listed by its id.
        assertEquals(Arrays.asList(bob.id), review.reviewerIds);
        assertTrue(review.files.containsKey(file.id));
        settle();
        assertEquals(activity.getString(R.string.review_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyFilesGoForReview() throws Exception {
        store.addFolder(0, "Folder", alice.id);
        store.addFile(0, "f.txt", "f".getBytes(), alice.id);
        open();
        // Calls reviewItems directly with a folder and a file; the only-files toast must show and
        // no review may be stored.
        page().reviewItems(Arrays.asList(row(page(), "Folder"), row(page(), "f.txt")));
        settle();
        assertEquals(activity.getString(R.string.only_file_can_review), ShadowToast.getTextOfLatestToast());
        assertTrue(store.reviews.isEmpty());
    }

    @Test
    public void propertiesAndLabelsOfAFile() throws Exception {
        Store.Item file = store.addFile(0, "plan.txt", "12345".getBytes(), alice.id);
        file.tags.add("urgent");
        file.tags.add("q3");
        open();
        menu("plan.txt", R.string.property);
        String properties = text(activity, "property");
        // Size 5 B comes from the five bytes of "12345"; the owner is alice's shown name.
        assertTrue(properties, properties.contains("Name: plan.txt") && properties.contains("Size: 5 B") && properties.contains("Owner: Alice"));
        menu("plan.txt", R.string.label);
        // Both labels are expected joined by a comma and a space, in the order added.
        assertTrue(text(activity, "labels").contains("urgent, q3"));
    }

    @Test
    public void collaboratorsInviteChangeRoleAndRemove() throws Exception {
        final Store.Item folder = store.addFolder(0, "Joint", alice.id);
        open();
        menu("Joint", R.string.cooperation);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The cooperation entry starts CollaboratorsActivity; the test builds that screen from the
        // started intent.
        final CollaboratorsActivity screen = Robolectric.buildActivity(CollaboratorsActivity.class, intent).setup().get();
        final TextView owner = (TextView) screen.findViewById(R.id.collab_owner);
        final ListView list = (ListView) screen.findViewById(R.id.collab_list);
        waitUntil("the owner shown", new Callable<Boolean>() {
            public Boolean call() {
                return owner.getText().toString().equals("Owner: Alice");
            }
        });
        // A new folder has no collaborators yet.
        assertEquals(0, list.getCount());

        screen.findViewById(R.id.collab_invite).performClick();
        waitUntil("colleagues offered", new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        choose("Bob");
        waitUntil("Bob collaborates", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for bob's entry in the list; the store record is checked after it.
                return list.getCount() == 1 && String.valueOf(list.getAdapter().getItem(0)).startsWith("Bob");
            }
        });
        final Store.Collab collab = store.collabs.values().iterator().next();
        assertEquals(bob.id, collab.userId);
        assertEquals(folder.id, collab.folderId);

        // A tap on bob's row opens the role choice; viewer must reach both the store and the end
        // of the row text.
        list.performItemClick(null, 0, 0);
        settle();
        choose("viewer");
        waitUntil("the role changed", new Callable<Boolean>() {
            public Boolean call() {
                return "viewer".equals(collab.role) && String.valueOf(list.getAdapter().getItem(0)).endsWith("viewer");
            }
        });

        list.performItemClick(null, 0, 0);
        settle();
        // The remove entry is matched by the app's own string resource.
        choose(screen.getString(R.string.remove_collaborator));
        waitUntil("Bob removed", new Callable<Boolean>() {
            public Boolean call() {
                // Both the store and the list must end up empty.
                return store.collabs.isEmpty() && list.getCount() == 0;
            }
        });
    }
}
