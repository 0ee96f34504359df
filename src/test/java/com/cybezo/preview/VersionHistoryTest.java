/*
 * Checks the version history screen opened through CybezoRedirector.showVersions. The first test
 * gives a file three versions, two by alice and the last by bob. It checks the row order, the
 * current mark, the author, size and remark on the newest and oldest rows. The second test checks
 * that a row view built for the last position and then reused for the top one shows its click area
 * again. Both wait until the adapter holds the expected count, since the versions arrive from the
 * server.
 */
package com.cybezo.preview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.originversion.OriginVersionActivity;
import com.cybezo.model.item.FileItem;
import com.cybezo.stub.server.Store;
import com.cybezo.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionHistoryTest extends PreviewTestBase {

    /**
     * Returns the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theVersionsOfTheFileAreListedNewestFirstAndMarkedCurrent() throws Exception {
        Store.User bob = store.userByLogin("bob");
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        Store.Item file = store.addFile(folder.id, "plan.txt", "one".getBytes(), alice.id);
        store.addVersion(file, "one two".getBytes(), alice.id, "second draft");
        // This content is 13 bytes, which is why the newest row is expected to show
        // formatFileSize(13).
        store.addVersion(file, "one two three".getBytes(), bob.id, "final");
        FileItem item = listFolder(folder).get(0);

        CybezoRedirector.showVersions(host, item);
        final OriginVersionActivity activity = Robolectric.buildActivity(OriginVersionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.origin_list);
        waitFor("the versions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 3 means the first upload and the two added versions have all loaded.
                return list.getAdapter().getCount() == 3;
            }
        });
        // Rows become ListView children only after measure and layout, so getChildAt works only
        // from here on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Child 0 is the top row; newest first makes it V3, bob's version.
        View newest = list.getChildAt(0);
        assertEquals("V3", text(newest, R.id.version));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.version_current).getVisibility());
        assertEquals("Bob", text(newest, R.id.user_name));
        assertEquals(SystemHelper.formatFileSize(13), text(newest, R.id.file_size));
        assertEquals(activity.getString(R.string.remarks_with_info, "final"), text(newest, R.id.version_desc));
        View oldest = list.getChildAt(2);
        assertEquals("V1", text(oldest, R.id.version));
        assertEquals(View.GONE, oldest.findViewById(R.id.version_current).getVisibility());
        assertEquals("Alice", text(oldest, R.id.user_name));
        // The first version came from addFile with no remark, so its remark line is hidden.
        assertEquals(View.GONE, oldest.findViewById(R.id.version_desc).getVisibility());
        assertTrue(oldest.findViewById(R.id.version).isShown() && oldest.findViewById(R.id.file_size).isShown());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.origin_tip).getVisibility());
    }

    @Test
    public void theLastRowReusedForTheTopRowShowsItsClickAreaAgain() throws Exception {
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        Store.Item file = store.addFile(folder.id, "plan.txt", "one".getBytes(), alice.id);
        store.addVersion(file, "one two".getBytes(), alice.id, "second draft");
        CybezoRedirector.showVersions(host, listFolder(folder).get(0));
        final ListView list = (ListView) Robolectric.buildActivity(OriginVersionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get().findViewById(R.id.origin_list);
        waitFor("the versions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // getView is called directly so the test controls reuse: position 1 is built fresh and
        // then passed as convertView for position 0.
        View last = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, last.findViewById(R.id.lin_click).getVisibility());
        View top = list.getAdapter().getView(0, last, list);
        // The reused view arrives with lin_click GONE from the last row, so it passes only if the
        // top row sets the area visible again.
        assertEquals(View.VISIBLE, top.findViewById(R.id.lin_click).getVisibility());
    }
}
