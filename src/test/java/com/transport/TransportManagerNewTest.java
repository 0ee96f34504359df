/*
 * Drives TransportManagerNew against a server started by StandInServer with no UI: it uploads into
 * the Documents folder, retries and cancels, and downloads a file for offline use. Listeners
 * registered with UploadQueueManager in setUp append text events, or removed queue indexes, which
 * the tests await and assert on. tearDown unregisters them so they collect nothing from later
 * tests. waitFor sleeps and idles the main looper in turns, so callbacks posted to the main thread
 * get to run.
 */
package com.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;
import com.transport.download.DownloadProgressListener;
import com.transport.download.SimpleOnDownloadStateChangedListener;
import com.transport.upload.OnUploadStateChangedListener;
import com.transport.upload.UploadQueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The transfer rules against the stand-in server: upload with retry and cancel, offline download.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportManagerNewTest {
    private StandInServer server;
    private Context context;
    /**
     * The text form of each listener call in arrival order, such as "queued 2" or "success
     * q3.txt".
     */
    private final ArrayList<String> events = new ArrayList<String>();
    /**
     * Indexes of items removed from the upload queue; only a cancel is expected to add one.
     */
    private final ArrayList<Long> removed = new ArrayList<Long>();

    private final OnUploadStateChangedListener uploadListener = new OnUploadStateChangedListener() {
        public void onUploadProgress(long itemIndex, long total, long current) {
            events.add("progress " + current + "/" + total);
        }

        public void onUploadWaiting(long itemIndex, String subPath) {
            events.add("waiting");
        }

        public void onUploadFailed(long itemIndex, String subPath) {
            events.add("failed");
        }

        public void onUploadRemoved(long itemIndex, String subPath) {
        }

        public void onUploadSuccess(LocalItem localItem) {
            events.add("success " + localItem.getFileitem().getName());
        }
    };
    private final UploadQueueManager.OnQueueAddedListener addedListener = new UploadQueueManager.OnQueueAddedListener() {
        public void onQueueAdded(long folderId, ArrayList<LocalItem> items) {
            events.add("queued " + items.size());
        }
    };
    private final UploadQueueManager.OnQueueItemRemovedListener removedListener = new UploadQueueManager.OnQueueItemRemovedListener() {
        public void onQueueItemRemoved(long itemIndex) {
            removed.add(itemIndex);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice");
        ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        NetworkManager.logout(context);
        assertTrue(NetworkManager.initInstance(context).login("alice", "secret", null));
        // Registered before any upload so that the first queue event is seen.
        UploadQueueManager.register(addedListener, removedListener, uploadListener);
    }

    @After
    public void tearDown() {
        UploadQueueManager.unregister(addedListener, removedListener, uploadListener);
        server.stop();
    }

    private Store.Item item(String name) {
        for (Store.Item i : server.store().items.values()) {
            if (i.name.equals(name) && !i.inTrash) {
                return i;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    private void waitFor(String event) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each round so
        // posted callbacks can add their events.
        for (int i = 0; i < 1000 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message lists the events that did arrive.
        assertTrue(events + " has no " + event, events.contains(event));
    }

    private String write(String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file.getPath();
    }

    @Test
    public void uploadSendsTheBytesUnderTheNewNameAndAFailedOneRetries() throws Exception {
        long folderId = item("Documents").id;
        byte[] bytes = "quarterly numbers\n".getBytes("UTF-8");
        String path = write("notes.txt", bytes);
        String missing = new File(context.getCacheDir(), "later.txt").getPath();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        paths.add(missing);
        HashMap<String, String> renames = new HashMap<String, String>();
        // Only notes.txt is renamed; later.txt keeps its own name.
        renames.put(path, "q3.txt");

        TransportManagerNew.getInstance(context).upload(paths, folderId, renames);
        // Asserted right after upload returns and before any waiting, so the queue event must come
        // first, counting both files.
        assertEquals("queued 2", events.get(0));
        // Both files are in the folder's queue as soon as upload returns.
        assertEquals(2, UploadQueueManager.getUploadItems(folderId).size());
        waitFor("success q3.txt");
        waitFor("failed");
        // The progress report covered the full content, 18 of 18 bytes.
        assertTrue(events.contains("progress " + bytes.length + "/" + bytes.length));
        assertArrayEquals(bytes, item("q3.txt").current().bytes);
        assertEquals(folderId, item("q3.txt").parentId);

        // The failed row stays queued until a retry sends it.
        LocalItem failed = UploadQueueManager.getUploadItems(folderId).get(0);
        assertEquals(DataTypes.Transport_State.upload_fault.name(), failed.getState());
        write("later.txt", "second".getBytes("UTF-8"));
        TransportManagerNew.getInstance(context).retryTransfer(failed);
        waitFor("success later.txt");
        assertArrayEquals("second".getBytes("UTF-8"), item("later.txt").current().bytes);
        // A successful retry empties the queue.
        assertTrue(UploadQueueManager.getUploadItems(folderId).isEmpty());
        // Leaving the queue through success does not fire the removed listener.
        assertTrue(removed.isEmpty());
    }

    @Test
    public void cancelledUploadLeavesTheQueueAndSendsNothing() throws Exception {
        long folderId = item("Documents").id;
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(write("draft.txt", new byte[200000]));
        TransportManagerNew.getInstance(context).upload(paths, folderId, null);
        LocalItem queued = UploadQueueManager.getUploadItems(folderId).get(0);

        // cancelTransfer takes the queue index, and the removed listener fires before it returns,
        // so it is checked without waiting.
        TransportManagerNew.getInstance(context).cancelTransfer(queued.getIndex());
        assertEquals(queued.getIndex(), removed.get(0));
        assertTrue(UploadQueueManager.getUploadItems(folderId).isEmpty());
        // Gives any transfer that had already started time to reach the server before checking
        // that no draft.txt arrived and no failure was reported.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(item("draft.txt"));
        assertTrue(events.toString(), !events.contains("failed"));
    }

    @Test
    public void offlineDownloadKeepsTheServersBytesInTheCache() throws Exception {
        // The server's file info becomes a FileItem through a fastjson round trip.
        FileItem file = JSON.parseObject(JSON.toJSONString(NetworkManager.initInstance(context).getFileInfo(item("readme.txt").id, null)), FileItem.class);
        // Registered before the download starts, so the offline success cannot be missed.
        DownloadProgressListener.addListener(new SimpleOnDownloadStateChangedListener() {
            public void onOfflineSuccess(long fileId, long itemIndex) {
                events.add("offline " + fileId);
            }
        });
        // The returned LocalItem is read after completion, for its path and its download_success
        // state, so the test expects it to be updated in place.
        LocalItem local = TransportManagerNew.getInstance(context).download(file);
        waitFor("offline " + file.getId());
        assertArrayEquals(item("readme.txt").current().bytes, Files.readAllBytes(new File(local.getPath()).toPath()));
        assertEquals(DataTypes.Transport_State.download_success.name(), local.getState());
    }
}
