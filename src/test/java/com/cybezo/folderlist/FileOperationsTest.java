/*
 * Tests the files tab's create, rename and delete operations against the server started by
 * FileOpsTestBase. Each test seeds the store, calls open(), triggers an action through the add
 * menu or a row's menu entry, fills and confirms the message box found by its tag, then polls the
 * store items' fields, the list's rows or the latest toast. Rename is checked for success, a lock
 * held by another user and a name conflict; delete is checked for its trash confirmation, its
 * refusals, and a success that arrives after the page is gone.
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
 * The operations of the files tab's rows and action bar, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest extends FileOpsTestBase {

    @Test
    public void createFolderFromTheAddButton() throws Exception {
        // Seeds a root item because open() waits until the list holds at least one row; an empty
        // root would time it out.
        store.addFile(0, "notes.txt", "n".getBytes(), alice.id);
        open();
        // The add menu is a list dialog, so choose() picks the create-folder entry from it.
        home().getCurrentPageSwitcher().showAddMenu();
        settle();
        choose(activity.getString(R.string.create_folder));
        String tag = activity.getString(R.string.create);
        type(activity, tag, "Plans");
        ok(activity, tag);
        waitForRows(true, "Plans");
        Store.Item created = store.itemByPath(alice.id, "Plans");
        assertTrue(created.folder);
        // The folder is made in the root, the folder the tab shows after open().
        assertEquals(0, created.parentId);
    }

    @Test
    public void renameAFileAndAFolder() throws Exception {
        final Store.Item file = store.addFile(0, "a.txt", "a".getBytes(), alice.id);
        final Store.Item folder = store.addFolder(0, "Old", alice.id);
        open();
        // Both renames are submitted before waiting; the rename box is found by the tag "rename".
        menu("a.txt", R.string.rename);
        type(activity, "rename", "b.txt");
        ok(activity, "rename");
        menu("Old", R.string.rename);
        type(activity, "rename", "New");
        ok(activity, "rename");
        waitUntil("both renamed on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "b.txt".equals(file.name) && "New".equals(folder.name);
            }
        });
        waitForRows(true, "b.txt", "New");
    }

    @Test
    public void aLockedFileShowsItsLockerAndIsNotRenamed() throws Exception {
        Store.Item file = store.addFile(0, "locked.txt", "l".getBytes(), alice.id);
        // Locked by the second user, so the rename attempt must show the filelocked box naming the
        // locker instead of the rename box.
        store.lockFile(file.id, bob.id);
        open();
        menu("locked.txt", R.string.rename);
        assertTrue(text(activity, "filelocked").contains("Bob"));
        assertFalse(showing(activity, "rename"));
        assertEquals("locked.txt", file.name);
    }

    @Test
    public void aFailedRenameRestoresTheOldName() throws Exception {
        // taken.txt already exists, so renaming mine.txt to that name conflicts on the server.
        store.addFile(0, "taken.txt", "t".getBytes(), alice.id);
        final Store.Item file = store.addFile(0, "mine.txt", "m".getBytes(), alice.id);
        open();
        menu("mine.txt", R.string.rename);
        type(activity, "rename", "taken.txt");
        ok(activity, "rename");
        waitUntil("the conflict reported", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already exists");
            }
        });
        // After the conflict toast, the list row and the server item both keep the old name.
        assertEquals("mine.txt", row(page(), "mine.txt").getName());
        assertEquals("mine.txt", file.name);
    }

    @Test
    public void deleteToTrashAfterTheConfirmBoxWithTheTrashPeriod() throws Exception {
        final Store.Item file = store.addFile(0, "old.txt", "o".getBytes(), alice.id);
        store.addFile(0, "keep.txt", "k".getBytes(), alice.id);
        open();
        menu("old.txt", R.string.delete);
        // The confirm box must include the trash retention text formatted with 30 days.
        assertTrue(text(activity, "confirm").contains(activity.getString(R.string.file_move_trash_save_days, 30)));
        ok(activity, "confirm");
        waitForRows(false, "old.txt");
        assertTrue(file.inTrash);
        assertTrue(names(page()).contains("keep.txt"));
    }

    @Test
    public void deleteRefusesLockedItemsAndItemsWithoutDeletePermission() throws Exception {
        Store.Item locked = store.addFile(0, "locked.txt", "l".getBytes(), alice.id);
        store.lockFile(locked.id, bob.id);
        Store.Item free = store.addFile(0, "free.txt", "f".getBytes(), alice.id);
        open();
        // A selection with any locked item gives the locked-items toast and no confirm box.
        page().confirmDeleteItems(java.util.Arrays.asList(row(page(), "locked.txt"), row(page(), "free.txt")));
        settle();
        assertEquals(activity.getString(R.string.cant_delete_some_files_locked), ShadowToast.getTextOfLatestToast());
        assertFalse(showing(activity, "confirm"));

        com.cybezo.model.item.BaseItem readOnly = row(page(), "free.txt");
        // With only the "preview" permission the item may not be deleted, so again no confirm box
        // appears.
        readOnly.permissions = new String[]{"preview"};
        page().confirmDeleteItems(java.util.Collections.singletonList(readOnly));
        settle();
        assertFalse(showing(activity, "confirm"));
        // Neither refusal may move anything to the trash.
        assertFalse(locked.inTrash || free.inTrash);
    }

    @Test
    public void aDeleteThatSucceedsAfterThePageWasLeftEndsQuietly() throws Exception {
        final Store.Item file = store.addFile(0, "old.txt", "o".getBytes(), alice.id);
        open();
        com.cybezo.folderlist.common.FileListFragment page = page();
        menu("old.txt", R.string.delete);
        box(activity, "confirm").getView().findViewById(R.id.ok_button).performClick();
        // Waits up to 250 rounds of 20 ms, 5 s, for the server to trash the file, plus 200 ms
        // more, then removes the page fragment; settling afterwards delivers any pending result to
        // a detached page, and the test passes if that throws nothing.
        for (int i = 0; i < 250 && !file.inTrash; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        page.getFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
        settle();
        assertTrue(file.inTrash);
    }
}
