/*
 * Drives the file list's trash tab and item marking through the UI, then checks the outcome on the
 * same Store objects the screen reads. The tests cover restoring an item to its folder or to the
 * root, permanent deletion behind a confirm box, marking and unmarking a folder, opening a marked
 * file, and restoring or deleting several items at once from the selection bar. Each test first
 * prepares items by changing Store fields directly. It then opens the screen, acts through menus
 * or taps, and waits for rows to appear or vanish before asserting.
 */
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

    /**
     * Puts an item in the trash by setting its Store fields directly, with no request through the
     * app. Tests call it before opening the screen, so the first trash listing already includes
     * the item.
     */
    private void trash(Store.Item item) {
        item.inTrash = true;
        item.deletedAt = store.now();
        item.deletedBy = alice.id;
    }

    /**
     * Opens the main screen, switches to tab index 6 (the tab these tests treat as the trash) and
     * waits for the named rows to be listed. If the rows never appear, the test fails by timeout.
     */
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
        // The Store item is the same object the server changed, so its fields show the restore.
        // parentId is back to the folder, and no "tips" box appears because the folder still
        // exists.
        assertFalse(file.inTrash);
        assertEquals(folder.id, file.parentId);
        assertFalse(showing(activity, "tips"));
    }

    @Test
    public void restoreToTheRootWhenTheFolderIsGone() throws Exception {
        Store.Item folder = store.addFolder(0, "Gone", alice.id);
        Store.Item file = store.addFile(folder.id, "b.txt", "b".getBytes(), alice.id);
        trash(file);
        // Trashing the folder as well removes the item's original location. The restore is then
        // expected to put the file at parentId 0 and show the tips box with the root message.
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
        // The cleanTrash entry does not delete at once. A "confirm" box must first appear with the
        // completely-delete wording, and only after ok does the row vanish and store.item return
        // null.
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
        // Marking is asynchronous, so the test polls alice's bookmarks in the Store first. settle
        // then lets the toast post before the toast text and the row's favourite flag are checked.
        waitUntil("marked on the server", new Callable<Boolean>() {
            public Boolean call() {
                return alice.bookmarks.contains(folder.id);
            }
        });
        settle();
        assertEquals(activity.getString(R.string.add_mark_success), ShadowToast.getTextOfLatestToast());
        assertTrue(row(page(), "Favourite").isFavorite());

        // Tab index 4 is where the marked folder is expected to be listed. Cancelling the mark
        // there must drop the row from that tab and leave alice with no bookmarks.
        home().switchTab(4);
        waitForRows(true, "Favourite");
        menu("Favourite", R.string.cancel_marked);
        waitForRows(false, "Favourite");
        assertTrue(alice.bookmarks.isEmpty());
    }

    /**
     * A tap on each row of the shown page.
     */
    private void tap(String... rows) {
        android.view.View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080x1920 with exact specs (1 << 30 is
        // MeasureSpec.EXACTLY) makes the ListView create child views. Without this layout
        // getChildCount stays 0 and nothing would be tapped.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), android.view.View.MeasureSpec.makeMeasureSpec(1920, 1 << 30));
        decor.layout(0, 0, 1080, 1920);
        android.widget.ListView list = (android.widget.ListView) page().getView().findViewById(R.id.file_list);
        for (String name : rows) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children are matched by the file name of their FileItemMenuBar. A name with no
                // visible child is skipped without error, and every child with a matching name is
                // clicked.
                if (name.equals(((com.cybezo.folderlist.filemenuibar.FileItemMenuBar) list.getChildAt(i)).getFileName())) {
                    list.getChildAt(i).performClick();
                }
            }
        }
    }

    @Test
    public void aMarkedFileTappedInTheMarkedTabOpensItsPreview() throws Exception {
        // The bookmark id is added straight to alice's list, so the file is marked without going
        // through the menu.
        alice.bookmarks.add(store.addFile(0, "kept.txt", "k".getBytes(), alice.id).id);
        open();
        home().switchTab(4);
        waitForRows(true, "kept.txt");
        tap("kept.txt");
        // The tap is expected to start the preview activity. The started intent is taken from the
        // Robolectric shadow and its component class name is compared as a string.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cybezo.preview.PreviewBrowserActivity", started.getComponent().getClassName());
    }

    /**
     * Select, then the rows, then the trash bar's button by its label.
     */
    private void pressOnBar(int label, String... rows) throws Exception {
        // Opens the "more" action's popup and picks "Select" to enter check mode, then taps the
        // given rows to check them. Finally it clicks the entry labelled with the given string
        // resource in the popup shown last. Each settle lets the popup or the state change post
        // before the next popup is read.
        activity.findViewById(com.cybezo.actionbar.actions.ActionButtonContainers.getActionViewId(com.cybezo.actionbar.actions.Action.more)).performClick();
        settle();
        FilesTab.click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Select");
        tap(rows);
        settle();
        FilesTab.click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), activity.getString(label));
        settle();
    }

    @Test
    public void selectedItemsAreRestoredOrDeletedPermanentlyFromTheBar() throws Exception {
        Store.Item d = store.addFile(0, "d.txt", "d".getBytes(), alice.id);
        Store.Item e = store.addFolder(0, "E", alice.id);
        Store.Item f = store.addFile(0, "f.txt", "f".getBytes(), alice.id);
        trash(d);
        trash(e);
        trash(f);
        openTrash("d.txt", "E", "f.txt");
        // Restores a file and a folder together; afterwards the page must have left check mode.
        pressOnBar(R.string.restore, "d.txt", "E");
        waitForRows(false, "d.txt", "E");
        assertFalse(d.inTrash || e.inTrash);
        assertFalse(page().adapter.isCheckMode());
        // A bulk permanent delete shows the same "confirm" box as deleting a single item. Once
        // f.txt is gone the page lists no names, since all three trashed items have been handled.
        pressOnBar(R.string.cleanTrash, "f.txt");
        ok(activity, "confirm");
        waitForRows(false, "f.txt");
        assertNull(store.item(f.id));
        assertEquals(java.util.Collections.emptyList(), names(page()));
    }
}
