/*
 * Checks three rules of the picture preview screen against a folder of generated PNGs. Paging past
 * either end leaves the current page where it was. Deleting moves back a page, and deleting the
 * last remaining page finishes the screen with the deleted items as its result. Each kind of
 * preview failure puts its own message on the page. Every test builds its folder through
 * openFolderOf, which returns only once the opened picture is drawn.
 */
package com.cybezo.preview;

import android.content.Intent;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkException;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewRulesTest extends PreviewTestBase {

    /**
     * Adds count 40x30 PNGs named p0.png, p1.png and so on to a new folder owned by alice. It then
     * opens the file at index opened and waits until that page holds a drawable. With count 2 and
     * opened 1, the screen starts on p1.png, the last page.
     */
    private PreviewBrowserActivity openFolderOf(int count, int opened) throws Exception {
        Store.Item folder = store.addFolder(0, "Photos", alice.id);
        for (int i = 0; i < count; i++)
            store.addFile(folder.id, "p" + i + ".png", png(40, 30), alice.id);
        PreviewBrowserActivity activity = open(listFolder(folder).get(opened));
        waitFor("the picture drawn", pageDrawn(activity, opened));
        return activity;
    }

    @Test
    public void pagingStaysWithinTheList() throws Exception {
        PreviewBrowserActivity activity = openFolderOf(2, 1);
        // Position 2 is one past the end of a two-item list and -1 is before its start, so neither
        // call may move the screen off position 1.
        activity.switchToPosition(2);
        activity.switchToPosition(-1);
        assertEquals(1, activity.currentPos);
        assertEquals("p1.png", activity.getCurrentItem().getName());
        assertNull(activity.sourceManager.getItem(2));
        // The counter is one-based: position 1 of 2 shows 2/2.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString());
    }

    @Test
    public void deletingStepsBackFromTheEndAndTheLastOneClosesTheScreen() throws Exception {
        PreviewBrowserActivity activity = openFolderOf(2, 1);
        FileItem second = activity.getCurrentItem();
        // Deleting the last item steps back to the one before it, since there is none after it.
        activity.onItemDeleted(second);
        assertEquals(0, activity.currentPos);
        assertEquals("p0.png", activity.getCurrentItem().getName());

        // Deleting the only item left finishes the screen, and the result intent flags a deletion
        // and carries both deleted items.
        activity.onItemDeleted(activity.getCurrentItem());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("item_deleted", false));
        assertEquals(2, ((ArrayList) result.getSerializableExtra("deleted_items")).size());
    }

    @Test
    public void failuresAreShownByKind() throws Exception {
        final PreviewBrowserActivity activity = openFolderOf(1, 0);
        final long id = activity.getCurrentItem().getId();
        // Each error is handed to the same item's page in turn, and after each one only the text
        // for that error kind is checked.
        NetworkException noSpace = new NetworkException(NetworkException.NetExcep.nomore_free_space);
        activity.handlePreviewError(id, noSpace);
        assertTrue(showsText(activity.findFragmentAt(0).getView(), activity.getString(R.string.no_more_frees_pace_to_preview)));

        // For this kind the page shows the exception's own message rather than a fixed string.
        NetworkException slow = new NetworkException(NetworkException.NetExcep.repretation_need_long_times);
        slow.setMessage("still converting");
        activity.handlePreviewError(id, slow);
        assertTrue(showsText(activity.findFragmentAt(0).getView(), "still converting"));

        activity.handlePreviewError(id, new NetworkException(NetworkException.NetExcep.server_error));
        assertTrue(showsText(activity.findFragmentAt(0).getView(), activity.getString(R.string.preview_fail)));
    }
}
