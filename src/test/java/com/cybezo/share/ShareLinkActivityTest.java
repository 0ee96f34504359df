/*
 * Exercises ShareLinkActivity's list of one item's share links against links written straight into
 * the server's Store. Each test seeds links with addLink and starts the activity. Rows are then
 * rendered through the adapter's getView and read by text view id. The tests cover several cases:
 * how expiry, password, access, view and download counts are formatted; how an edit result from
 * SharePermissionsSettingActivity redraws a row; how a second page is appended; and how a refresh
 * hides the empty page.
 */
package com.cybezo.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkActivityTest extends ShareTestBase {

    /**
     * Builds and shows the activity for the shared file, then runs the main looper until the list
     * fragment has an adapter with at least one row; with no links seeded this would time out
     * after 10 seconds, which is why the empty-page test builds the activity itself.
     */
    private ShareLinkActivity start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLinkActivity.class).putExtra("ItemInfo", itemOf(file));
        final ShareLinkActivity activity = Robolectric.buildActivity(ShareLinkActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.listFragment.adapter != null && activity.listFragment.adapter.getCount() > 0;
            }
        });
        return activity;
    }

    private static String row(ShareLinkActivity activity, int position, int id) {
        // Asks the adapter for the row at that position with no view to reuse, so the text read
        // comes from the adapter's current data for that position.
        View row = activity.listFragment.adapter.getView(position, null, activity.listFragment.listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheItemsLinksWithCountsExpiryAndPassword() throws Exception {
        Store.Link open = addLink(9001, file, 0, "pw", "public");
        // 12000 views is more than the row shows in full; the assertions below expect it rendered
        // as "9999+".
        open.viewCount = 12000;
        open.downloadCount = 3;
        // Due three days after the store's clock, so this row should read the plural for 3 days;
        // the other links' dueTime of 0 is what the tests use for no expiry.
        Store.Link due = addLink(9002, file, store.now() + 3 * 86400, null, "company");
        due.downloadAllowed = false;
        // Due 60 seconds in the past, so this row must be shown as expired.
        Store.Link expired = addLink(9003, file, store.now() - 60, null, "company");

        ShareLinkActivity activity = start();

        // All three links are listed, the expired one included, and the header count shows the
        // same total.
        assertEquals(3, activity.listFragment.adapter.getCount());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_share_count)).getText().toString());
        // Newest first.
        String expiredDue = row(activity, 0, R.id.tv_share_due_time);
        assertTrue(expiredDue, expiredDue.startsWith(activity.getString(R.string.expired)));
        String dueText = row(activity, 1, R.id.tv_share_due_time);
        assertTrue(dueText, dueText.startsWith(activity.getResources().getQuantityString(R.plurals.expire_in_days, 3, 3)));
        assertTrue(dueText, dueText.endsWith(activity.getString(R.string.has_not_set_pwd)));
        assertTrue(row(activity, 1, R.id.tv_view_count).contains(activity.getString(R.string.only_company_member)));
        // Download text is prefixed by two spaces; a link with downloads turned off shows the
        // disallowed label instead of a count.
        assertEquals("  " + activity.getString(R.string.disallowed_download), row(activity, 1, R.id.tv_download_count));
        String openDue = row(activity, 2, R.id.tv_share_due_time);
        assertTrue(openDue, openDue.startsWith(activity.getString(R.string.never_expired)));
        assertTrue(openDue, openDue.endsWith(activity.getString(R.string.has_set_pwd)));
        String views = row(activity, 2, R.id.tv_view_count);
        assertTrue(views, views.contains("9999+") && views.contains(activity.getString(R.string.everyone)));
        assertEquals("  " + activity.getString(R.string.time_count, "3"), row(activity, 2, R.id.tv_download_count));
    }

    @Test
    public void editingALinkFromTheListUpdatesItsRow() throws Exception {
        addLink(9001, file, 0, null, "company");
        ShareLinkActivity activity = start();

        // Clicking the row's share icon must start SharePermissionsSettingActivity for a result
        // with request code 11.
        View row = activity.listFragment.adapter.getView(0, null, activity.listFragment.listView);
        row.findViewById(R.id.iv_share).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, edit.requestCode);
        assertEquals(SharePermissionsSettingActivity.class.getName(), edit.intent.getComponent().getClassName());

        // Changing the store and fetching again yields a SharedLink with a password, which is then
        // delivered as if the editor had saved it with operation "edit".
        store.links.get(9001L).password = "pw";
        DataTypes.SharedLink edited = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("SharedLink", edited).putExtra("operation", "edit"));

        // The row is rendered again from the adapter, so the test passes only if the returned link
        // replaced the old one in the adapter's data.
        String due = row(activity, 0, R.id.tv_share_due_time);
        assertTrue(due, due.endsWith(activity.getString(R.string.has_set_pwd)));
    }

    @Test
    public void nextPageIsAppendedWhileLinksRemain() throws Exception {
        // With 25 links the first load holds only 20, so one request for the next page must add
        // exactly the remaining 5.
        for (int i = 0; i < 25; i++) {
            addLink(9001 + i, file, 0, null, "company");
        }
        final ShareLinkActivity activity = start();
        assertEquals(20, activity.listFragment.adapter.getCount());

        // Calls the fragment's paging listener directly with the number of the page after the one
        // already loaded.
        activity.listFragment.listener.onDataUpdate(activity.listFragment.page + 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.listFragment.adapter.getCount() == 25;
            }
        });
        // The header count follows the adapter after the append.
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_share_count)).getText().toString());
    }

    @Test
    public void aRefreshThatFindsLinksHidesTheEmptyPage() throws Exception {
        // Built without start(), because start() waits for rows and none exist yet; the test first
        // waits for the empty page to appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLinkActivity.class).putExtra("ItemInfo", itemOf(file));
        final ShareLinkActivity activity = Robolectric.buildActivity(ShareLinkActivity.class, intent).setup().get();
        final View empty = activity.findViewById(R.id.emptypage);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // A link added after the first load appears only once page 1 is requested again.
        addLink(9001, file, 0, null, "company");
        activity.listFragment.listener.onDataUpdate(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.listFragment.adapter.getCount() == 1;
            }
        });
        assertEquals(View.GONE, empty.getVisibility());
    }
}
