/*
 * Drives the copy and move flow from the files tab through the folder picker. Each test calls
 * pickTarget first, which seeds the server store with folder Target, folder Moving holding Inner,
 * and root file a.txt, then selects rows and hands them to copyOrMoveItems. It then builds the
 * picker from the intent that call started and leaves the picker inside Target. The tests press
 * the picker's copy, select or create-folder button and poll the store items' parentId or paths
 * until the server reflects the change.
 */
package com.cybezo.folderlist;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.dirselector.CopyMoveSelectActivity;
import com.cybezo.model.item.BaseItem;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Copy and move through the folder picker, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyMoveTest extends FileOpsTestBase {
    /**
     * Set only by pickTarget; a test reads target, moving and file after an operation to check
     * where the server put them, so they are null until pickTarget has run.
     */
    Store.Item target;
    Store.Item moving;
    Store.Item file;
    CopyMoveSelectActivity picker;

    /**
     * Re-read on every call because the picker's current fragment changes once a folder is opened;
     * the waits below compare its folderItem to tell which folder is shown.
     */
    private FileListFragment pickerPage() {
        return picker.getCurrentSwitcher().getCurrentFragment();
    }

    /**
     * Chooses the rows, opens the picker from the list, and goes into folder Target.
     */
    private void pickTarget(String... rows) throws Exception {
        // Items are added before open() so the first listing of the root already contains them.
        target = store.addFolder(0, "Target", alice.id);
        moving = store.addFolder(0, "Moving", alice.id);
        store.addFolder(moving.id, "Inner", alice.id);
        file = store.addFile(0, "a.txt", "a".getBytes(), alice.id);
        open();
        BaseItem[] chosen = new BaseItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            chosen[i] = row(page(), rows[i]);
        }
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and the picker is built by hand from it.
        page().copyOrMoveItems(Arrays.asList(chosen));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyMoveSelectActivity.class.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the picker the chosen items and the operation.
        picker = Robolectric.buildActivity(CopyMoveSelectActivity.class, intent).setup().get();
        // The picker loads its folder list asynchronously, so it is polled until at least one row
        // exists.
        waitUntil("the picker lists folders", new Callable<Boolean>() {
            public Boolean call() {
                return pickerPage() != null && pickerPage().adapter != null && pickerPage().adapter.getCount() > 0;
            }
        });
        // Folders only, without the folders being moved.
        assertTrue(names(pickerPage()).contains("Target"));
        assertFalse(names(pickerPage()).contains("a.txt"));
        // Moving must be listed only when it is not among the chosen rows: pickTarget("a.txt")
        // expects it shown, pickTarget("a.txt", "Moving") expects it hidden.
        assertEquals(!Arrays.asList(rows).contains("Moving"), names(pickerPage()).contains("Moving"));
        // At the root the select button starts disabled; the wait below requires it enabled once
        // Target is open.
        assertFalse(picker.findViewById(R.id.selectFolder).isEnabled());
        View decor = picker.getWindow().getDecorView();
        // Gives the window an exact 1080 by 1920 size and lays it out so the list creates row
        // views for getChildAt.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ListView list = (ListView) pickerPage().getView().findViewById(R.id.file_list);
        // The index in names() equals the child index only while the list is unscrolled and every
        // adapter entry is a BaseItem row.
        list.getChildAt(names(pickerPage()).indexOf("Target")).performClick();
        waitUntil("folder Target shown", new Callable<Boolean>() {
            public Boolean call() {
                return pickerPage() != null && pickerPage().folderItem.getId() == target.id && picker.findViewById(R.id.selectFolder).isEnabled();
            }
        });
    }

    @Test
    public void moveSeveralItemsAfterMakingAFolderInThePicker() throws Exception {
        pickTarget("a.txt", "Moving");
        // With a file among the chosen rows, the picker offers the copy button.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.copyToFolder).getVisibility());
        picker.findViewById(R.id.createNewFolder).performClick();
        settle();
        // The create-folder box is looked up by the tag given by the create string.
        String tag = picker.getString(R.string.create);
        type(picker, tag, "Made here");
        ok(picker, tag);
        waitUntil("the new folder listed in the picker", new Callable<Boolean>() {
            public Boolean call() {
                return names(pickerPage()).contains("Made here");
            }
        });
        // The folder made in the picker is created on the server under Target, the folder being
        // shown.
        assertEquals(target.id, store.itemByPath(alice.id, "Target/Made here").parentId);

        // Select moves every chosen item into the folder shown, so both a.txt and Moving must end
        // up under Target.
        picker.findViewById(R.id.selectFolder).performClick();
        waitUntil("both moved", new Callable<Boolean>() {
            public Boolean call() {
                return file.parentId == target.id && moving.parentId == target.id;
            }
        });
        // Lets the picker's finish run before checking isFinishing.
        settle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void copyAFile() throws Exception {
        pickTarget("a.txt");
        picker.findViewById(R.id.copyToFolder).performClick();
        waitUntil("copied", new Callable<Boolean>() {
            public Boolean call() {
                return store.itemByPath(alice.id, "Target/a.txt") != null;
            }
        });
        // Copying leaves the original at the root (parent 0), and the copy carries the same bytes
        // "a".
        assertEquals(0, file.parentId);
        assertEquals("a", new String(store.bytes(store.itemByPath(alice.id, "Target/a.txt").id)));
    }

    @Test
    public void thePickersListOnScreenFollowsARefresh() throws Exception {
        pickTarget("a.txt");
        // Added on the server only, so just a refresh can bring it onto the picker's list.
        store.addFolder(target.id, "Later", alice.id);
        View decor = picker.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        pickerPage().refreshOrReload(false);
        waitUntil("the refresh shows Later", () -> names(pickerPage()).contains("Later"));
    }

    @Test
    public void theMovedFileLeavesTheListAtOnce() throws Exception {
        pickTarget("a.txt");
        // Select with only a.txt chosen moves it into Target and closes the picker.
        picker.findViewById(R.id.selectFolder).performClick();
        waitUntil("moved", new Callable<Boolean>() {
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        assertEquals(target.id, file.parentId);
        // The picker's answer, as Android hands it back to the list's screen.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        // The moved file must leave the root list while both folders stay.
        waitForRows(false, "a.txt");
        waitForRows(true, "Target", "Moving");
    }
}
