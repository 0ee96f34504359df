/*
 * Checks the open-folder entry of CommentMessageBrowserActivity's more menu. The test lists a
 * folder to get a FileItem, starts the activity with that item and a one-folder path, and waits
 * for the page to draw. It then taps the first popup entry and expects MainActivity to start with
 * the folder in its ItemLists extra while the viewer finishes.
 */
package com.cybezo.preview;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybezo.MainActivity;
import com.cybezo.bucea.R;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentMessageBrowserTest extends PreviewTestBase {

    @Test
    public void openFolderGoesToTheFolderTheMessagePointsAt() throws Exception {
        Store.Item folder = store.addFolder(0, "Reports", alice.id);
        store.addFile(folder.id, "a.png", png(40, 30), alice.id);
        // Listing through the app gives a FileItem carrying the fields the activity reads, instead
        // of one built by hand.
        FileItem file = listFolder(folder).get(0);
        FolderItem folderItem = new FolderItem();
        folderItem.id = folder.id;
        folderItem.name = folder.name;
        // The path holds only the Reports folder, and that is the folder the menu entry must send
        // on.
        ArrayList<FolderItem> path = new ArrayList<FolderItem>();
        path.add(folderItem);
        Intent intent = new Intent(context, CommentMessageBrowserActivity.class);
        intent.putExtra("ItemInfo", file);
        intent.putExtra("path", path);
        CommentMessageBrowserActivity activity = Robolectric.buildActivity(CommentMessageBrowserActivity.class, intent).setup().get();
        waitFor("a.png drawn", pageDrawn(activity, 0));

        activity.findViewById(R.id.viewer_more).performClick();
        // The menu is read from the latest popup that Robolectric recorded, and its first child
        // must be the open-director entry.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView first = (TextView) menu.getChildAt(0);
        assertEquals(activity.getString(R.string.open_director), first.getText().toString());
        first.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read back as a serialized list, so the cast is unchecked; its first entry
        // must be the folder's id.
        ArrayList<FolderItem> target = (ArrayList<FolderItem>) next.getSerializableExtra("ItemLists");
        assertEquals(folder.id, (long) target.get(0).getId());
        assertTrue(activity.isFinishing());
    }
}
