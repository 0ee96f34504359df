/*
 * Drives the more menu, bottom buttons and long press of PreviewBrowserActivity on a single
 * picture. openPicture runs before every test: it seeds a Photos folder with a.png, lists it,
 * opens it and waits for the page to draw. openMore taps the more button and returns the popup's
 * labels. choose clicks the entry with a given label in the latest popup, so it must follow
 * openMore. Dialogs are checked by fragment tag after idling the main looper, started screens by
 * the next started activity, and background work by polling with waitFor.
 */
package com.cybezo.preview;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.comments.FileCommentListActivity;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.originversion.OriginVersionActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.orm.LibraryService;
import com.cybezo.preview.exportfile.FileDownloadActivity;
import com.cybezo.share.ShareLinkActivity;
import com.cybezo.share.ShareTaskActivity;
import com.cybezo.stub.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewMenuTest extends PreviewTestBase {
    /**
     * Both are set anew by openPicture for each test. file is the listed FileItem whose id and
     * cache path later assertions use.
     */
    private PreviewBrowserActivity activity;
    private FileItem file;

    @Before
    public void openPicture() throws Exception {
        Store.Item folder = store.addFolder(0, "Photos", alice.id);
        store.addFile(folder.id, "a.png", png(40, 30), alice.id);
        file = listFolder(folder).get(0);
        activity = open(file);
        waitFor("a.png drawn", pageDrawn(activity, 0));
    }

    private ArrayList<String> openMore() {
        activity.findViewById(R.id.viewer_more).performClick();
        // Robolectric's latest recorded popup is the one the click just opened, and it must be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<String> labels = new ArrayList<String>();
        ViewGroup menu = (ViewGroup) popup.getContentView();
        // Every menu child is cast to TextView to read its label.
        for (int i = 0; i < menu.getChildCount(); i++)
            labels.add(((TextView) menu.getChildAt(i)).getText().toString());
        return labels;
    }

    private void choose(String label) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no entry matches, so a missing label fails the test and names the
        // label.
        fail("no menu entry " + label);
    }

    @Test
    public void versionsOpenTheVersionHistoryOfTheFile() {
        ArrayList<String> labels = openMore();
        // The HD entry must be in the menu for this picture before the version history entry is
        // chosen.
        assertTrue(labels.contains(activity.getString(R.string.viewer_image_2048)));
        choose(activity.getString(R.string.originversion));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OriginVersionActivity.class.getName(), next.getComponent().getClassName());
        // The version screen receives the same file under the ItemInfo extra.
        assertEquals(file.getId(), ((FileItem) next.getSerializableExtra("ItemInfo")).getId());
    }

    @Test
    public void theHdPictureIsLoadedAsItsOwnRepresentation() throws Exception {
        openMore();
        choose(activity.getString(R.string.viewer_image_2048));
        // The HD copy is cached beside the normal one, at the cache path followed by
        // "_image_2048", since name() returns the constant's own name.
        final File hd = new File(CybezoFileCache.getCachePath(file) + "_" + DataTypes.Representation_Kind.image_2048.name());
        waitFor("the HD copy", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading box must also have closed, so the load has finished rather than only
                // created the file.
                return hd.exists() && !MessageBoxFactory.isLoading();
            }
        });
    }

    @Test
    public void renameAndDeleteAskFirst() {
        openMore();
        choose(activity.getString(R.string.rename));
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rename_tips"));
        openMore();
        choose(activity.getString(R.string.delete));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("delete-tips"));
    }

    /**
     * Clicks a button and returns the class of the activity it started; getNextStartedActivity
     * also removes that intent from Robolectric's queue.
     */
    private String startedBy(View button) {
        button.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Opens the menu, picks the entry and asserts that a fragment with the tag exists; the label
     * is the failure message if it does not.
     */
    private void assertBoxShown(String label, String tag) {
        openMore();
        choose(label);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(label, activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void theOtherEntriesAndButtonsReachTheirOperations() throws Exception {
        assertBoxShown(activity.getString(R.string.label), "labels");
        assertBoxShown(activity.getString(R.string.property), "property");
        openMore();
        choose(activity.getString(R.string.marked_folder));
        waitFor("the file marked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Marking is confirmed in two places: alice's bookmarks in the store and the
                // success toast.
                return alice.bookmarks.contains(file.getId())
                        && activity.getString(R.string.add_mark_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        openMore();
        choose(activity.getString(R.string.check_my_share));
        assertEquals(ShareLinkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openMore();
        choose(activity.getString(R.string.downloaded_origin_file));
        assertEquals(FileDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // On mobile data keeping a copy asks first; then the copy is downloaded.
        openMore();
        choose(activity.getString(R.string.downloaded_files_tolocal));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The offline prompt is confirmed through its ok button. The offline state then appears in
        // LibraryService only after background work, hence the polling.
        activity.getSupportFragmentManager().findFragmentByTag("offline_wifi-tips").getView().findViewById(R.id.ok_button).performClick();
        waitFor("the offline copy", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LibraryService.getInstance(activity).isOfflineItem(file.getId());
            }
        });
        // Comment and share are bottom buttons, not menu entries, so they are clicked directly.
        assertEquals(FileCommentListActivity.class.getName(), startedBy(activity.findViewById(R.id.viewer_comment)));
        assertEquals(ShareTaskActivity.class.getName(), startedBy(activity.findViewById(R.id.viewer_share)));
        // After the button clicks, the last popup is no longer showing.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void renameShowsTheNewNameInTheTitle() throws Exception {
        openMore();
        choose(activity.getString(R.string.rename));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View box = activity.getSupportFragmentManager().findFragmentByTag("rename_tips").getView();
        ((EditText) box.findViewById(R.id.name_input)).setText("b.png");
        box.findViewById(R.id.ok_button).performClick();
        // The title follows the rename; afterwards the store record is renamed, a toast confirms
        // it and the loading box is closed.
        waitFor("the new title", () -> "b.png".equals(((TextView) activity.findViewById(R.id.title)).getText().toString()));
        assertEquals("b.png", store.item(file.getId()).name);
        assertEquals(activity.getString(R.string.file_name_modify_success), ShadowToast.getTextOfLatestToast());
        assertFalse(MessageBoxFactory.isLoading());
    }

    @Test
    public void checkingForUpdateAtTheSameVersionClosesTheLoadingBox() throws Exception {
        openMore();
        choose(activity.getString(R.string.downloaded_files_tolocal));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("offline_wifi-tips").getView().findViewById(R.id.ok_button).performClick();
        // A local offline copy is made first; choosing update then finds the same version on the
        // server.
        waitFor("the offline copy", () -> LibraryService.getInstance(activity).isOfflineItem(file.getId()));
        openMore();
        choose(activity.getString(R.string.update));
        // The loading box opens as soon as update is chosen and must be closed again once the
        // latest-version toast arrives.
        assertTrue(MessageBoxFactory.isLoading());
        waitFor("the answer", () -> activity.getString(R.string.has_been_latest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MessageBoxFactory.isLoading());
    }

    @Test
    public void aLongPressSavesThePictureUnderItsName() throws Exception {
        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        // Bytes written to the images URI with id 1 go into album, which is where the first insert
        // is expected to land.
        shadowOf(activity.getContentResolver()).registerOutputStream(android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        activity.findFragmentAt(0).getView().findViewById(R.id.imageContent).performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor("the picture saved", () -> activity.getString(R.string.image_save_to_photo_album_success).equals(ShadowToast.getTextOfLatestToast()));
        // The insert is named after the file, and the bytes written must equal the stored
        // version's bytes exactly.
        assertEquals("a.png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        org.junit.Assert.assertArrayEquals(store.item(file.getId()).current().bytes, album.toByteArray());
    }
}
