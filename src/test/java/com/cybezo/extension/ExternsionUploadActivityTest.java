/*
 * Tests the flow that takes files shared from another app and uploads them into a folder on a
 * StandIn server with a single user. setUp starts the server, points ServiceConfig at it, logs out
 * and then logs in as alice. write saves a small text file in the cache directory and returns its
 * file URI for the share intent, and item looks up a non-trashed item in the server store by name.
 * The main test walks through renaming, picking a folder, uploading and opening that folder. The
 * others cover confirming with no folder, a remembered folder that no longer exists, and renaming
 * from the full file list. TestWait.until polls for results that come from worker threads.
 */
package com.cybezo.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.TestWait;
import com.cybezo.bucea.R;
import com.cybezo.contacts.Screen;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.dirselector.UploadDirectorSelectorActivity;
import com.cybezo.dialog.ExtersionRenameDialog;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;
import com.transport.upload.UploadQueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Files shared into the app from another app, uploaded into a chosen folder of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternsionUploadActivityTest {
    /**
     * Started per test with only alice and stopped in tearDown.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice");
        ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Logout comes before login, so each test signs in afresh.
        NetworkManager.logout(context);
        assertTrue(NetworkManager.initInstance(context).login("alice", "secret", null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Trashed items are skipped; null means nothing live has that name yet, which the waits treat
     * as not uploaded.
     */
    private Store.Item item(String name) {
        for (Store.Item i : server.store().items.values()) {
            if (i.name.equals(name) && !i.inTrash) {
                return i;
            }
        }
        return null;
    }

    /**
     * Writes the text as UTF-8 and closes the stream before the URI is returned, so the file is
     * complete when it is read.
     */
    private Uri write(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void sharedFilesAreRenamedAndUploadedIntoThePickedFolderWhichThenOpens() throws Exception {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(write("scan-001.txt", "first page"));
        uris.add(write("scan-002.txt", "second page"));
        uris.add(write("scan-003.txt", "third page"));
        // Three file URIs go in EXTRA_STREAM of an ACTION_SEND_MULTIPLE intent aimed straight at
        // the upload activity.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share.setClass(context, ExternsionUploadActivity.class);
        ExternsionUploadActivity activity = Robolectric.buildActivity(ExternsionUploadActivity.class, share).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Two rows show, and the count line opens the full list.
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.file_upload_list);
        assertEquals(3, rows.getChildCount());
        // Tapping the count line starts ExtersionUploadFileListActivity for a result.
        activity.findViewById(R.id.file_count).performClick();
        Intent list = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExtersionUploadFileListActivity.class.getName(), list.getComponent().getClassName());

        // Rename the first file.
        rows.getChildAt(0).findViewById(R.id.rename).performClick();
        // Idling lets the rename dialog fragment commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ExtersionRenameDialog rename = (ExtersionRenameDialog) activity.getSupportFragmentManager().findFragmentByTag("rename");
        EditText input = (EditText) rename.getDialog().findViewById(R.id.name_input);
        // The dialog starts with the current name; OK with contract.txt must relabel the first
        // row.
        assertEquals("scan-001.txt", input.getText().toString());
        input.setText("contract.txt");
        rename.getDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("contract.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.album_name)).getText().toString());

        // Documents is picked in the folder picker.
        activity.findViewById(R.id.lin_selected_other_folder).performClick();
        // Robolectric only records started activities, so the picker is built by hand from the
        // recorded intent.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        final UploadDirectorSelectorActivity selector = Robolectric.buildActivity(UploadDirectorSelectorActivity.class, picker).setup().get();
        // Waits until the picker's current page has loaded at least one folder.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                FileListFragment page = selector.getCurrentSwitcher().getCurrentFragment();
                return page != null && page.adapter != null && page.adapter.getCount() > 0;
            }
        });
        View decor = selector.getWindow().getDecorView();
        // Measures and lays out the window at 1080 by 1920 so the ListView creates its child rows;
        // without layout it has no children to click.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ListView folders = (ListView) selector.getCurrentSwitcher().getCurrentFragment().getView().findViewById(R.id.file_list);
        // Clicks every visible row that shows Documents.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (Screen.find(folders.getChildAt(i), "Documents") != null) {
                folders.getChildAt(i).performClick();
            }
        }
        // Waits until selectFolder is enabled before tapping it.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return selector.findViewById(R.id.selectFolder).isEnabled();
            }
        });
        selector.findViewById(R.id.selectFolder).performClick();
        // The picker returns the chosen FolderItem as ItemInfo, which is fed back to the upload
        // activity as the picker's OK result.
        assertEquals("Documents", ((FolderItem) shadowOf(selector).getResultIntent().getSerializableExtra("ItemInfo")).getName());
        shadow.receiveResult(picker, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        // Confirm starts the upload; the wait lasts until all three names exist on the server.
        activity.findViewById(R.id.actionbar_confirm).performClick();
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return item("scan-003.txt") != null && item("contract.txt") != null && item("scan-002.txt") != null;
            }
        });
        long documentsId = item("Documents").id;
        // contract.txt landed in Documents with the first file's bytes, and scan-001.txt is
        // absent, so the rename was applied before the upload.
        assertEquals(documentsId, item("contract.txt").parentId);
        assertArrayEquals("first page".getBytes("UTF-8"), item("contract.txt").current().bytes);
        assertNull(item("scan-001.txt"));
        assertTrue(activity.isFinishing());
        // The folder is remembered for the next share, and the main screen opens on it.
        assertEquals(documentsId, ExtersionHostoryProvider.getHistory(context).get(0).getId().longValue());
        // The folder is the first history entry, and MainActivity is started with ItemLists, a
        // path whose last entry is Documents.
        Intent opened = shadow.getNextStartedActivity();
        ArrayList<FolderItem> path = (ArrayList<FolderItem>) opened.getSerializableExtra("ItemLists");
        assertEquals("com.cybezo.MainActivity", opened.getComponent().getClassName());
        assertEquals(documentsId, path.get(path.size() - 1).getId().longValue());
        final long folderId = documentsId;
        // Finally waits until the upload queue for that folder id is empty.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return UploadQueueManager.getUploadItems(folderId).isEmpty();
            }
        });
    }

    @Test
    public void uploadWithNoFolderCheckedLeavesNoLoadingBox() throws Exception {
        // A single file sent with ACTION_SEND; with no folder chosen, confirm must leave no
        // loading box open.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, write("scan-001.txt", "first page"));
        share.setClass(context, ExternsionUploadActivity.class);
        ExternsionUploadActivity activity = Robolectric.buildActivity(ExternsionUploadActivity.class, share).setup().get();
        activity.findViewById(R.id.actionbar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MessageBoxFactory.isLoading());
    }

    @Test
    public void uploadIntoAFolderThatIsGoneDropsItAndClosesTheLoadingBox() throws Exception {
        // Saves a history entry for a folder the store does not have, parsed from JSON with
        // fastjson.
        ExtersionHostoryProvider.saveHistory(context, com.alibaba.fastjson.JSON.parseObject("{\"id\":9999,\"name\":\"Gone\"}", FolderItem.class));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, write("scan-001.txt", "first page"));
        share.setClass(context, ExternsionUploadActivity.class);
        final ExternsionUploadActivity activity = Robolectric.buildActivity(ExternsionUploadActivity.class, share).setup().get();
        ((LinearLayout) activity.findViewById(R.id.select_file_path)).getChildAt(0).performClick();
        // The tap on the first entry under select_file_path picks that remembered folder before
        // confirm.
        activity.findViewById(R.id.actionbar_confirm).performClick();
        // Once the folder is found to be gone, the activity clears its selection, and by then the
        // loading box must be closed.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return activity.getSelectedFolder() == null;
            }
        });
        assertFalse(MessageBoxFactory.isLoading());
    }

    @Test
    public void aRenameInTheFullListShowsOnItsRow() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(write("scan-001.txt", "first page").getPath());
        // Opens the full list directly with one path and an empty rename map.
        Intent intent = new Intent(context, ExtersionUploadFileListActivity.class).putExtra("upload_path", paths).putExtra("rename_maps", new java.util.HashMap<String, String>());
        ExtersionUploadFileListActivity activity = Robolectric.buildActivity(ExtersionUploadFileListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Layout is needed so the list creates the row whose rename button is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExtersionRenameDialog rename = (ExtersionRenameDialog) activity.getSupportFragmentManager().findFragmentByTag("rename");
        ((EditText) rename.getDialog().findViewById(R.id.name_input)).setText("contract.txt");
        rename.getDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout rebinds the row after the rename, so its label can be read.
        list.layout(0, 0, 1080, 1920);
        assertEquals("contract.txt", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
    }
}
