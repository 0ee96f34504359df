package com.cybezo.folderlist;

import com.cybezo.bucea.R;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The trash tab's restore and permanent delete, and marking items, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashAndMarkTest extends FileOpsTestBase {

    private void trash(Store.Item item) {
        item.inTrash = true;
        item.deletedAt = store.now();
        item.deletedBy = alice.id;
    }

    private void openTrash(String... rows) throws Exception {
        open();
        home().switchTab(6);
        waitForRows(true, rows);
    }

    @Test
    public void restoreBackToItsFolder() throws Exception {
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        final Store.Item file = store.addFile(folder.id, "a.txt", "a".getBytes(), alice.id);
        trash(file);
        openTrash("a.txt");
        menu("a.txt", R.string.restore);
        waitForRows(false, "a.txt");
        assertFalse(file.inTrash);
        assertEquals(folder.id, file.parentId);
        assertFalse(showing(activity, "tips"));
    }

    @Test
    public void restoreToTheRootWhenTheFolderIsGone() throws Exception {
        Store.Item folder = store.addFolder(0, "Gone", alice.id);
        Store.Item file = store.addFile(folder.id, "b.txt", "b".getBytes(), alice.id);
        trash(file);
        trash(folder);
        openTrash("b.txt");
        menu("b.txt", R.string.restore);
        waitForRows(false, "b.txt");
        assertFalse(file.inTrash);
        assertEquals(0, file.parentId);
        assertTrue(text(activity, "tips").contains(activity.getString(R.string.origin_folder_not_exist_save_to_root)));
    }

    @Test
    public void deletePermanentlyAfterTheConfirmBox() throws Exception {
        Store.Item file = store.addFile(0, "c.txt", "c".getBytes(), alice.id);
        trash(file);
        openTrash("c.txt");
        menu("c.txt", R.string.cleanTrash);
        assertTrue(text(activity, "confirm").contains(activity.getString(R.string.completely_delete_file_or_not)));
        ok(activity, "confirm");
        waitForRows(false, "c.txt");
        assertNull(store.item(file.id));
    }

    @Test
    public void markThenUnmarkLeavesTheMarkedTab() throws Exception {
        final Store.Item folder = store.addFolder(0, "Favourite", alice.id);
        store.addFile(0, "other.txt", "o".getBytes(), alice.id);
        open();
        menu("Favourite", R.string.marked_folder);
        waitUntil("marked on the server", new Callable<Boolean>() {
            public Boolean call() {
                return alice.bookmarks.contains(folder.id);
            }
        });
        settle();
        assertEquals(activity.getString(R.string.add_mark_success), ShadowToast.getTextOfLatestToast());
        assertTrue(row(page(), "Favourite").isFavorite());

        home().switchTab(4);
        waitForRows(true, "Favourite");
        menu("Favourite", R.string.cancel_marked);
        waitForRows(false, "Favourite");
        assertTrue(alice.bookmarks.isEmpty());
    }
}
