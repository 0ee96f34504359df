/*
 * Opens FileCommentMessageActivity from a comment message whose object_typed_id is "file_"
 * followed by a file id. The first test checks that the thread shows the file's name and its
 * comments. It also checks that the preview opens CommentMessageBrowserActivity on that file, and
 * that the first item of that screen's more menu opens the file's folder path. The second test
 * gives an id with no file behind it and waits for the "confirm" dialog saying the file was
 * deleted.
 */
package com.cybezo.comments;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.Message;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.preview.CommentMessageBrowserActivity;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileCommentMessageActivityTest {

    StandIn standIn;
    FileCommentMessageActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    void start(String objectTypedId) {
        Message message = new Message();
        message.object_typed_id = objectTypedId;
        message.unread_count = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileCommentMessageActivity.class);
        intent.putExtra("message", message);
        activity = Robolectric.buildActivity(FileCommentMessageActivity.class, intent).setup().get();
    }

    @Test
    public void threadShowsTheFileAndItsCommentsAndOpensTheFile() throws Exception {
        final Store.Item file = standIn.file("Documents/readme.txt");
        standIn.addComment("bob", file.id, 0, "Looks good");
        start("file_" + file.id);
        final ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() == 1;
            }
        });
        assertEquals("readme.txt", ((TextView) activity.findViewById(R.id.album_name)).getText().toString());
        // Rows exist only after layout, so the list is measured and laid out before the first row
        // after the headers is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Looks good", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.desc)).getText().toString());

        activity.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentMessageBrowserActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the FileItem under "ItemInfo", and its id must equal the
        // stored file's id.
        assertEquals(Long.valueOf(file.id), ((FileItem) preview.getSerializableExtra("ItemInfo")).getId());
        CommentMessageBrowserActivity browser = Robolectric.buildActivity(CommentMessageBrowserActivity.class, preview).setup().get();
        browser.findViewById(R.id.viewer_more).performClick();
        // The more button shows a popup window; the children of its content view are the menu
        // entries, and the first one must be the open-folder entry.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(activity.getString(R.string.open_director), ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // "ItemLists" holds a folder path that must end at the file's parent, so the id of its
        // last entry is compared with parentId.
        List<FolderItem> path = (List<FolderItem>) shadowOf(browser).getNextStartedActivity().getSerializableExtra("ItemLists");
        assertEquals(file.parentId, (long) path.get(path.size() - 1).getId());
    }

    @Test
    public void aDeletedFileIsToldAsDeleted() throws Exception {
        // No file is added for this id, so the activity must report the file as deleted.
        start("file_987654");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
                // The fragment can be found before its Dialog exists, so both are checked before
                // the decor view is searched for the message text.
                return box != null && box.getDialog() != null
                        && StandIn.shows(box.getDialog().getWindow().getDecorView(), activity.getString(R.string.file_been_deleted));
            }
        });
    }
}
