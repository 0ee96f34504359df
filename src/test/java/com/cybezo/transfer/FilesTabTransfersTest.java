/*
 * Drives MainActivity's Files tab under Robolectric against a server started by StandInServer,
 * checking uploads, offline copies, saving pictures to the album and previews. setUp gives each
 * test a fresh server and a logged-in user, plan.txt and a real PNG in the first folder, and an
 * activity whose file list already has rows. The helpers read both sides: row finds a list entry
 * by name, a FileItem for a server file or a LocalItem for a transfer still in progress, while
 * item finds the server's own record. Some tests lock server.store() to hold a transfer at its
 * start while they work the UI, then release it.
 */
package com.cybezo.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.MainActivity;
import com.cybezo.TestWait;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.preview.PreviewBrowserActivity;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;
import com.transport.TransportManagerNew;
import com.transport.download.DownloadQueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Uploads and offline copies as the Files tab shows them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTransfersTest {
    /**
     * Started anew for each test and stopped in tearDown.
     */
    private StandInServer server;
    private Context context;
    private MainActivity activity;
    /**
     * Assigned inside setUp's wait condition, because the file_list view exists only once the
     * activity has loaded; it is the list of the first page shown.
     */
    private ListView list;
    /**
     * The server's record of plan.txt, needed to add a version to it; tests also keep a local
     * FileItem named plan for the same file as the list shows it.
     */
    private Store.Item plan;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice");
        // Pointing the client at this server has to happen before login, which goes through
        // NetworkManager.
        ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Clears any session an earlier test left in NetworkManager, so this login starts from
        // scratch and must return true.
        NetworkManager.logout(context);
        assertTrue(NetworkManager.initInstance(context).login("alice", "secret", null));
        // Parent id 0 puts the file in the folder the list shows first, where the tests find it
        // with row("plan.txt").
        plan = server.store().addFile(0, "plan.txt", "v1".getBytes("UTF-8"), server.store().userByLogin("alice").id);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2 by 2 PNG, so code that decodes the picture gets a valid image.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        server.store().addFile(0, "photo.png", png.toByteArray(), server.store().userByLogin("alice").id);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests start only once the list holds rows, so row lookups already see the server's
        // items.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                list = (ListView) activity.findViewById(R.id.file_list);
                return list != null && list.getCount() > 0;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first item with this name that is not in the trash, or null; skipping trashed
     * items lets tests check that a file is gone or never arrived.
     */
    private Store.Item item(String name) {
        for (Store.Item i : server.store().items.values()) {
            if (i.name.equals(name) && !i.inTrash) {
                return i;
            }
        }
        return null;
    }

    private FileListFragment fragment() {
        // The fragment tagged files holds a page switcher, and the current page's fragment owns
        // folderItem and adapter, so tests reach the shown folder through here rather than through
        // the list field.
        HomeFolderFragment files = (HomeFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
        return files.getCurrentPageSwitcher().getCurrentFragment();
    }

    /**
     * Scans every adapter entry, not only the visible children; a pending transfer shows as a
     * LocalItem and a finished one as a FileItem, so the returned type tells the stage and null
     * means no entry.
     */
    private Object row(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if ((o instanceof FileItem && name.equals(((FileItem) o).getName())) || (o instanceof LocalItem && name.equals(((LocalItem) o).getName()))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Creates or overwrites the file in the app cache dir with UTF-8 text and returns its path,
     * which is what upload takes.
     */
    private String write(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    /** OK on the box with the tag, or on the last box shown when tag is null. */
    private void clickOk(String tag) {
        // Idling first runs the posted work that shows the box, and executePendingTransactions
        // then registers its DialogFragment before the search.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        View ok = null;
        // Each matching fragment overwrites ok, so when several match, the one last in
        // getFragments is clicked.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null
                    && (tag == null || tag.equals(f.getTag()))) {
                ok = ((android.support.v4.app.DialogFragment) f).getDialog().findViewById(R.id.ok_button);
            }
        }
        // Fails right here if no box with an OK button was showing.
        assertNotNull(ok);
        ok.performClick();
        // Runs what the click posted, such as the transfer or removal it confirms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadRowsSitOnTopAFailedOneRetriesWhenTappedAndADoneOneBecomesTheFile() throws Exception {
        // Uploads go to the folder the current page shows.
        final long folderId = fragment().folderItem.getId();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(write("notes.txt", "minutes"));
        // later.txt is named but not yet written, so its upload fails and leaves a row in
        // upload_fault.
        paths.add(new File(context.getCacheDir(), "later.txt").getPath());
        TransportManagerNew.getInstance(activity).upload(paths, folderId, null);

        // notes.txt turning into a FileItem means its upload finished and the row became the
        // server file.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return row("notes.txt") instanceof FileItem && row("later.txt") instanceof LocalItem
                        && DataTypes.Transport_State.upload_fault.name().equals(((LocalItem) row("later.txt")).getState());
            }
        });
        // Both rows sit on top of the folder's items; the done one became the file in place.
        assertEquals(row("notes.txt"), list.getAdapter().getItem(0));
        assertEquals(row("later.txt"), list.getAdapter().getItem(1));
        // The server's current version holds exactly the bytes that were written.
        assertArrayEquals("minutes".getBytes("UTF-8"), item("notes.txt").current().bytes);

        // Writing the file only now lets the retry succeed where the first try failed.
        write("later.txt", "agenda");
        View failed = null;
        // Only attached child views are searched, and the bar is matched by identity with the
        // adapter's LocalItem, so only the bar showing that exact entry is picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof FileItemMenuBar && ((FileItemMenuBar) child).getLocalItem() == row("later.txt")) {
                failed = child;
            }
        }
        assertNotNull(failed);
        // Clicking a failed upload row retries it.
        failed.performClick();
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return row("later.txt") instanceof FileItem;
            }
        });
        // The retry sent the content written after the failure.
        assertArrayEquals("agenda".getBytes("UTF-8"), item("later.txt").current().bytes);
    }

    @Test
    public void offlineCopyComesFromTheMenuUpdatesToANewerVersionAndIsCancelled() throws Exception {
        // The FileItem from the list keeps the version key it had when listed, which the later
        // wait compares against.
        final FileItem plan = (FileItem) row("plan.txt");
        // Menu actions are chosen by their visible label string.
        fragment().onMenuItemClicked(plan, activity.getString(R.string.downloaded_files_tolocal));
        // On mobile data the metered-network box asks first.
        clickOk("wifi-tips");
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return activity.getString(R.string.offline_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The offline record points to a file on disk holding version v1.
        LocalItem offline = LibraryService.getInstance(activity).findOfflineItem(plan.getId());
        assertArrayEquals("v1".getBytes("UTF-8"), Files.readAllBytes(new File(offline.getPath()).toPath()));

        // Same version: nothing to fetch.
        fragment().onMenuItemClicked(plan, activity.getString(R.string.update));
        // ShadowToast keeps only the latest text, so this waits for the update's own reply.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return activity.getString(R.string.has_been_latest_version).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The stand-in gets a newer version: the offline copy follows it.
        server.store().addVersion(this.plan, "v2".getBytes("UTF-8"), server.store().userByLogin("alice").id, "");
        fragment().onMenuItemClicked(plan, activity.getString(R.string.update));
        // Once v2 is fetched the offline record's version key differs from the listed one, since
        // the FileItem plan still holds the v1 key.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                LocalItem copy = LibraryService.getInstance(activity).findOfflineItem(plan.getId());
                return copy != null && !copy.getFile_version_key().equals(plan.getFile_version_key());
            }
        });
        // Read again so the path and bytes checked are those after the update.
        offline = LibraryService.getInstance(activity).findOfflineItem(plan.getId());
        assertArrayEquals("v2".getBytes("UTF-8"), Files.readAllBytes(new File(offline.getPath()).toPath()));

        // Cancel offline asks first; OK drops the record and the copy.
        fragment().onMenuItemClicked(plan, activity.getString(R.string.cancel_offline));
        // The cancel box is found without a tag, so the last box shown is confirmed.
        clickOk(null);
        assertNull(LibraryService.getInstance(activity).findOfflineItem(plan.getId()));
        // Both the offline record and the file at its former path are gone.
        assertTrue(!new File(offline.getPath()).exists());
    }

    @Test
    public void saveToAlbumIsRefusedWhileTheFileDownloadsThenHandsTheServersImageToTheAlbum() throws Exception {
        final FileItem photo = (FileItem) row("photo.png");
        // The file waits in the offline queue, as after a tap on "download" not yet run.
        DownloadQueueManager.addPending(photo.getId());
        fragment().onMenuItemClicked(photo, activity.getString(R.string.save_to_photo));
        // While the file is queued, Save to album answers at once with file_offline_going and
        // saves nothing, so the toast is checked without waiting.
        assertEquals(activity.getString(R.string.file_offline_going), ShadowToast.getTextOfLatestToast());
        // start then finish walk the entry through the queue and out of it, so the next attempt is
        // not refused.
        DownloadQueueManager.start(photo.getId());
        DownloadQueueManager.finish(photo.getId());

        fragment().onMenuItemClicked(photo, activity.getString(R.string.save_to_photo));
        // The album save shows up as an insert recorded by the shadow content resolver.
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return !shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty();
            }
        });
        // The server's picture was fetched and handed to the album under its name.
        assertArrayEquals(item("photo.png").current().bytes, Files.readAllBytes(new File(com.cybezo.filecache.CybezoFileCache.getOfflinePath(photo)).toPath()));
        // The first insert is the one the save made; its DISPLAY_NAME carries the file's name.
        android.content.ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("photo.png", saved.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void addOffersUploadAndTheChosenFilesLandInTheFolderShown() throws Exception {
        // The add button's view id comes from the action bar's mapping of action to view id.
        activity.findViewById(com.cybezo.actionbar.actions.ActionButtonContainers.getActionViewId(com.cybezo.actionbar.actions.Action.add)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens an AlertDialog whose list holds the choices, position 0 to create a
        // folder and position 1 to upload.
        ListView menu = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(R.string.create_folder), menu.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.upload), menu.getAdapter().getItem(1));
        // Position 1 picks upload.
        menu.performItemClick(null, 1, 1);
        // Upload starts a picker for a result that asks for content and allows several files to be
        // chosen.
        android.content.Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, false));
        android.content.Intent chosen = new android.content.Intent();
        // The result carries two file URIs in ClipData, as a multi-select picker returns them:
        // newRawUri holds the first and addItem appends the second.
        chosen.setClipData(android.content.ClipData.newRawUri(null, android.net.Uri.fromFile(new File(write("a.txt", "one")))));
        chosen.getClipData().addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(new File(write("b.txt", "two")))));
        // Delivering RESULT_OK hands both chosen files to the upload.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, chosen);
        TestWait.until(() -> row("a.txt") instanceof FileItem && row("b.txt") instanceof FileItem);
        assertArrayEquals("one".getBytes("UTF-8"), item("a.txt").current().bytes);
        assertArrayEquals("two".getBytes("UTF-8"), item("b.txt").current().bytes);
        // The cast to long makes assertEquals compare two long values.
        assertEquals((long) fragment().folderItem.getId(), item("b.txt").parentId);
    }

    @Test
    public void okOnCancelOfARunningUploadDropsTheRowAndTheServerKeepsNothing() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        // 300000 'x' characters make a file large enough that the upload is still running while
        // the lock holds it.
        paths.add(write("big.txt", new String(new char[300000]).replace('\0', 'x')));
        // Everything in this block, the cancel included, happens while the upload is held, so the
        // cancel hits a transfer that is running.
        synchronized (server.store()) {
            // The server holds the upload at its start.
            TransportManagerNew.getInstance(activity).upload(paths, fragment().folderItem.getId(), null);
            // Waits until the row reports uploading, the state the cancel must interrupt.
            TestWait.until(() -> row("big.txt") != null && DataTypes.Transport_State.uploading.name().equals(((LocalItem) row("big.txt")).getState()));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof FileItemMenuBar && ((FileItemMenuBar) list.getChildAt(i)).getLocalItem() == row("big.txt")) {
                    // closeButton is private in FileItemMenuBar, so reflection is needed to click
                    // the cancel button.
                    java.lang.reflect.Field close = FileItemMenuBar.class.getDeclaredField("closeButton");
                    close.setAccessible(true);
                    ((View) close.get(list.getChildAt(i))).performClick();
                }
            }
            // OK confirms the cancel, and the row leaves the adapter at once, still inside the
            // lock.
            clickOk(null);
            assertNull(row("big.txt"));
        }
        // After the lock is released, waits until the store's uploads collection holds the request
        // that was held.
        TestWait.until(() -> !server.store().uploads.isEmpty());
        // Gives the released upload time to finish if it were going to, before checking that the
        // row did not come back and the server kept no file.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row("big.txt"));
        assertNull(item("big.txt"));
    }

    /** Taps the row of name in the shown folder. */
    private void tap(String name) throws Exception {
        // Retries until the row appears, since the shown folder may still be loading; the list
        // comes from the current fragment's view, not the list field, so this still works after
        // moving into a folder.
        TestWait.until(() -> {
            ListView shown = fragment().getView() == null ? null : (ListView) fragment().getView().findViewById(R.id.file_list);
            for (int i = 0; shown != null && i < shown.getChildCount(); i++) {
                // Matches on the bar's item name; the first matching child is clicked and the wait
                // ends.
                if (shown.getChildAt(i) instanceof FileItemMenuBar && name.equals(((FileItemMenuBar) shown.getChildAt(i)).getItem().getName())) {
                    shown.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    private PreviewBrowserActivity preview(String name) throws Exception {
        tap(name);
        Intent intent;
        // Started activities are taken in order until the preview's; any started before it are
        // skipped.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!PreviewBrowserActivity.class.getName().equals(intent.getComponent().getClassName()));
        // The preview is built from the captured intent, so it gets the same extras the app sent.
        PreviewBrowserActivity preview = Robolectric.buildActivity(PreviewBrowserActivity.class, intent).setup().get();
        // Done once the current page's imageContent has a drawable, meaning the picture was loaded
        // and shown.
        TestWait.until(() -> {
            android.support.v4.app.Fragment page = preview.findFragmentAt(preview.getCurrentPage());
            return page != null && page.getView() != null && ((ImageView) page.getView().findViewById(R.id.imageContent)).getDrawable() != null;
        });
        return preview;
    }

    @Test
    public void aPreviewedPictureGoesToTheAlbumAsItselfAndOnceKeptOfflinePreviewsFromItsCopy() throws Exception {
        // dot.png lives in the Photos folder, which is entered by tapping it.
        tap("Photos");
        FileItem dot = preview("dot.png").getCurrentItem();
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Writes to the album's first image URI land in this stream; the save is expected to write
        // to that URI.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        fragment().onMenuItemClicked(dot, activity.getString(R.string.save_to_photo));
        TestWait.until(() -> activity.getString(R.string.image_save_to_photo_album_success).equals(ShadowToast.getTextOfLatestToast()));
        // The album received the server's bytes unchanged.
        assertArrayEquals(item("dot.png").current().bytes, album.toByteArray());

        fragment().onMenuItemClicked(dot, activity.getString(R.string.downloaded_files_tolocal));
        clickOk("wifi-tips");
        TestWait.until(() -> activity.getString(R.string.offline_success).equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the cached copy leaves the offline copy as the only source for the next
        // preview; delete returning true shows the cached copy existed.
        File cache = new File(com.cybezo.filecache.CybezoFileCache.getCachePath(dot));
        assertTrue(cache.delete());
        // Opened as an offline file, the preview draws the kept copy.
        assertTrue(preview("dot.png").getIntent().getBooleanExtra("getFormLibrary", false));
        // The second preview did not fetch the file again into the cache.
        assertTrue(!cache.exists());
    }

    /** The preview's More menu, then its entry label. */
    private void chooseInPreview(PreviewBrowserActivity preview, String label) {
        // Opens the More menu; the popup's content view holds one TextView per entry, and each
        // entry whose text equals the label is clicked.
        preview.findViewById(R.id.viewer_more).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void thePreviewsSaveToAlbumIsRefusedWhileTheFileIsKeptOfflineThenTheCopyArrives() throws Exception {
        tap("Photos");
        PreviewBrowserActivity preview = preview("dot.png");
        final FileItem dot = preview.getCurrentItem();
        // While the lock is held the offline download cannot finish, so the Save to album below
        // meets a file that is still being kept offline.
        synchronized (server.store()) {
            // The server holds the offline download at its start.
            fragment().onMenuItemClicked(dot, activity.getString(R.string.downloaded_files_tolocal));
            clickOk("wifi-tips");
            chooseInPreview(preview, activity.getString(R.string.save_to_photo));
            // Refused at once, with the same toast as for a queued download.
            assertEquals(activity.getString(R.string.file_offline_going), ShadowToast.getTextOfLatestToast());
        }
        // After the lock is released, the offline record appears once the download is done.
        TestWait.until(() -> LibraryService.getInstance(activity).findOfflineItem(dot.getId()) != null);
        assertArrayEquals(item("dot.png").current().bytes, Files.readAllBytes(new File(LibraryService.getInstance(activity).findOfflineItem(dot.getId()).getPath()).toPath()));
        // The refused attempt left no insert behind.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // Once the download is over, the preview's Save to album saves it.
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        // The same menu entry, now that the copy is in place.
        chooseInPreview(preview, activity.getString(R.string.save_to_photo));
        TestWait.until(() -> activity.getString(R.string.image_save_to_photo_album_success).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(item("dot.png").current().bytes, album.toByteArray());
    }

    /** plan.txt kept offline, then the Downloaded tab listing it. */
    private FileItem keptOfflineInTheDownloadedTab() throws Exception {
        final FileItem plan = (FileItem) row("plan.txt");
        // The same steps as the offline test, menu action and then the metered-network box, but
        // the wait is for the offline record rather than for a toast.
        fragment().onMenuItemClicked(plan, activity.getString(R.string.downloaded_files_tolocal));
        clickOk("wifi-tips");
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                return LibraryService.getInstance(activity).findOfflineItem(plan.getId()) != null;
            }
        });
        ((HomeFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("files")).switchTab(5);
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                // adapter can be null until the new page has loaded, so it is checked first.
                return fragment().adapter != null && fragment().adapter.getItemsList().contains(plan);
            }
        });
        return plan;
    }

    @Test
    public void aFileTappedInTheDownloadedTabPreviewsItsOfflineCopyAtOnce() throws Exception {
        keptOfflineInTheDownloadedTab();
        tap("plan.txt");
        // Read right after the tap without waiting: the preview starts at once, and getFormLibrary
        // tells it to draw from the offline copy.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("getFormLibrary", false));
    }

    @Test
    public void removingTheOfflineCopyDropsTheRowFromTheDownloadedTab() throws Exception {
        final FileItem plan = keptOfflineInTheDownloadedTab();
        fragment().onMenuItemClicked(plan, activity.getString(R.string.cancel_offline));
        clickOk(null);
        TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                // The page empties once its only file has lost its offline copy.
                return fragment().adapter.getItemsList().isEmpty();
            }
        });
        assertNull(LibraryService.getInstance(activity).findOfflineItem(plan.getId()));
    }
}
