/*
 * Tests exporting a file to the device through FileDownloadActivity against a server with one
 * user, alice. The first test exports readme.txt and compares the saved bytes with the server's
 * current version. It then exports again and expects the done box without a progress dialog. The
 * second test registers an export of report.csv as already running, opens the screen, then pauses
 * and resumes it. It checks that one progress dialog remains and that its cancel button finishes
 * the screen and ends the export.
 */
package com.cybezo.preview.exportfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * Export to the device from the export screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Only alice is created; the files looked up by name below must already be in the server's
        // store.
        server = StandInServer.start(0, "alice:secret:Alice");
        ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        NetworkManager.logout(context);
        assertTrue(NetworkManager.initInstance(context).login("alice", "secret", null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Store.Item item(String name) {
        // A linear search by name returning the first match or null; on null, fileItem fails with
        // a NullPointerException at .id.
        for (Store.Item i : server.store().items.values()) {
            if (i.name.equals(name)) {
                return i;
            }
        }
        return null;
    }

    private FileItem fileItem(String name) {
        // The server's file info is serialized to JSON and parsed back as a FileItem, the type the
        // activity is given under ItemInfo.
        return JSON.parseObject(JSON.toJSONString(NetworkManager.initInstance(context).getFileInfo(item(name).id, null)), FileItem.class);
    }

    private ActivityController<FileDownloadActivity> open(FileItem file) {
        Intent intent = new Intent(context, FileDownloadActivity.class).putExtra("ItemInfo", file);
        return Robolectric.buildActivity(FileDownloadActivity.class, intent).setup();
    }

    private Fragment waitForBox(FileDownloadActivity activity, String tag) throws InterruptedException {
        // 500 rounds, each running 10 ms of looper time and then sleeping 10 ms, so at least 5 s
        // of real time pass before giving up. A box counts only once it is added.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Fragment box = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (box != null && box.isAdded()) {
                return box;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no box " + tag);
    }

    @Test
    public void exportSavesTheServersBytesAndItsRecordSoASecondExportShowsTheSameFile() throws Exception {
        FileItem readme = fileItem("readme.txt");
        FileDownloadActivity activity = open(readme).get();
        waitForBox(activity, "download_done");
        // The export is expected under the item's own name in the download directory.
        File saved = new File(CybezoFileCache.getDownloadDirectory(), "readme.txt");
        assertArrayEquals(item("readme.txt").current().bytes, Files.readAllBytes(saved.toPath()));

        // The record names the saved file, so the next export of this version downloads nothing.
        FileDownloadActivity again = open(readme).get();
        waitForBox(again, "download_done");
        // The second export created no progress dialog.
        assertNull(again.downloadDialog);
        // After both exports the download directory holds exactly two entries.
        assertEquals(1, new File(CybezoFileCache.getDownloadDirectory()).list().length - 1);
    }

    @Test
    public void resumingWhileExportingKeepsOneProgressBoxAndCancelStopsIt() throws Exception {
        // An export of this file is under way, as when the screen comes back to the front.
        FileItem report = fileItem("report.csv");
        // The key is the download base URL plus the file id, and isDownloading is asked about the
        // same key at the end.
        String url = ServiceConfig.getDownloadBaseUrl() + "/" + report.getId();
        // An entry under url in the manager's downloads map makes the export look already under
        // way when the screen opens.
        FileDownloadManager.getInstance().downloads.put(url, new FileDownloadManager$Download(FileDownloadManager.getInstance(), url, new File("unused"), null));
        ActivityController<FileDownloadActivity> controller = open(report);
        FileDownloadActivity activity = controller.get();
        DialogFragment first = (DialogFragment) waitForBox(activity, "download_dialog");
        // Pausing and resuming runs the resume path again while the export is still listed; the
        // loop below counts the added FileDownloadDialog fragments and expects one.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The first dialog is either gone or is the one the activity now holds.
        assertTrue(!first.isAdded() || first == activity.downloadDialog);
        int boxes = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileDownloadDialog && f.isAdded()) {
                boxes++;
            }
        }
        assertEquals(1, boxes);

        // Cancel is pressed on the dialog the activity holds, which must finish the screen and
        // drop url from the manager's active downloads.
        activity.downloadDialog.getDialog().findViewById(com.cybezo.bucea.R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!FileDownloadManager.getInstance().isDownloading(url));
    }
}
