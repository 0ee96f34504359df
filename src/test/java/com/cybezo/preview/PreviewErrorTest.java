/*
 * Checks what PreviewBrowserActivity shows when a file cannot be previewed: files trashed after
 * listing, a file in bob's folder, and files whose representation fails. pageShows waits for the
 * first page's view to contain a text, and dialogShows waits for the activity's messageBox to
 * contain one. Both use showsText from PreviewTestBase. Picture and failed-representation cases
 * report in the page; the trashed PDF reports in a dialog.
 */
package com.cybezo.preview;

import android.support.v4.app.Fragment;

import com.cybezo.bucea.R;
import com.cybezo.model.item.FileItem;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PreviewErrorTest extends PreviewTestBase {

    /**
     * Only position 0 is checked, since each test opens a single file.
     */
    private static Callable<Boolean> pageShows(final PreviewBrowserActivity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = activity.findFragmentAt(0);
                return page != null && page.getView() != null && showsText(page.getView(), text);
            }
        };
    }

    private static Callable<Boolean> dialogShows(final PreviewBrowserActivity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.messageBox != null && activity.messageBox.getView() != null
                        && showsText(activity.messageBox.getView(), text);
            }
        };
    }

    @Test
    public void aFileDeletedOnTheServerIsReportedInThePageOrInADialog() throws Exception {
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        Store.Item picture = store.addFile(folder.id, "a.png", png(40, 30), alice.id);
        Store.Item document = store.addFile(folder.id, "b.pdf", "%PDF-1.4".getBytes(), alice.id);
        java.util.ArrayList<FileItem> files = listFolder(folder);
        // The files are listed before being trashed, so the activity gets valid FileItems for
        // files the server no longer serves.
        picture.inTrash = true;
        document.inTrash = true;

        PreviewBrowserActivity pictureView = open(files.get(0));
        waitFor("the missing picture's page", pageShows(pictureView, pictureView.getString(R.string.image_not_exist_or_deleted)));

        PreviewBrowserActivity documentView = open(files.get(1));
        waitFor("the deleted document's dialog", dialogShows(documentView, documentView.getString(R.string.file_been_deleted)));
    }

    @Test
    public void aFileWithoutAccessIsReportedAsNotThere() throws Exception {
        Store.User bob = store.userByLogin("bob");
        Store.Item folder = store.addFolder(0, "Bob's", bob.id);
        Store.Item picture = store.addFile(folder.id, "a.png", png(40, 30), bob.id);
        // Built from bob's store record instead of a listing; id, name and current version key are
        // all the activity is given.
        FileItem item = new FileItem();
        item.id = picture.id;
        item.name = picture.name;
        item.file_version_key = picture.current().key;

        PreviewBrowserActivity activity = open(item);
        waitFor("the refused picture's page", pageShows(activity, activity.getString(R.string.image_not_exist_or_deleted)));
    }

    @Test
    public void aFailedRepresentationShowsItsReason() throws Exception {
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        // A three-byte file with an unknown extension fails to convert, and the page shows
        // preview_fail.
        store.addFile(folder.id, "model.xyz", new byte[]{1, 2, 3}, alice.id);

        PreviewBrowserActivity activity = open(listFolder(folder).get(0));
        waitFor("the failure's page", pageShows(activity, activity.getString(R.string.preview_fail)));
    }

    @Test
    public void aReasonTheAppDoesNotKnowShowsTheGenericText() throws Exception {
        Store.Item folder = store.addFolder(0, "Docs", alice.id);
        // A failReason the app has no text of its own for still shows the same generic
        // preview_fail text.
        store.addFile(folder.id, "model.xyz", new byte[]{1, 2, 3}, alice.id).failReason = "file_too_large";

        PreviewBrowserActivity activity = open(listFolder(folder).get(0));
        waitFor("the failure's page", pageShows(activity, activity.getString(R.string.preview_fail)));
    }
}
