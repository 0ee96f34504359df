/*
 * Checks what the files tab's rows offer and how the list reacts to outside changes, through a
 * FilesTab helper that setUp creates, each test starts and waits on, and tearDown stops. share
 * writes accepted collaboration records straight into the store before the tab starts, so folders
 * differ in the role the signed-in user holds. openMenu opens a row's button bar and reads its
 * labels, and moreMenu reads the entries of the dialog behind the More button. The last two tests
 * drive the scroll listener and the list's add, remove and local-item methods directly.
 */
package com.cybezo.folderlist;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.common.UserGuide;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.filemenuibar.ItemMenuButton;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the files tab's rows rest on: the row menu, the buttons the permissions leave, the
 * collaboration guide, and rows added and removed by other screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileListRulesTest {
    /**
     * A new helper per test; tearDown stops it so nothing carries over between tests.
     */
    private FilesTab tab;

    @Before
    public void setUp() throws Exception {
        tab = new FilesTab();
    }

    @After
    public void tearDown() {
        tab.stop();
    }

    private void share(Store.Item folder, Store.User with, String role) {
        Store.Collab collab = new Store.Collab();
        // Ids start at 9000 plus the current number of collaborations, so a first share gets 9000
        // and a second 9001.
        collab.id = 9000 + tab.store.collabs.size();
        collab.folderId = folder.id;
        // The folder's owner is recorded as the inviter, and the record is accepted at once so the
        // role applies without any invitation step.
        collab.inviterId = tab.store.ownerOf(folder);
        collab.userId = with.id;
        collab.role = role;
        collab.accepted = true;
        tab.store.collabs.put(collab.id, collab);
    }

    /**
     * Returns the bar's button labels in order, each disabled one suffixed " (off)".
     */
    private List<String> openMenu(String rowName) throws Exception {
        final FileItemMenuBar row = tab.row(rowName);
        row.findViewById(R.id.expandable_toggle_button).performClick();
        // Screen frames while the bar's animation runs.
        android.view.View decor = tab.activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            decor.draw(new android.graphics.Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(tab.row(rowName).isMenuShown());
        }
        List<String> buttons = new ArrayList<String>();
        // The row is looked up again after the animation rather than reusing the view found before
        // the click.
        for (ItemMenuButton button : buttonsOf(tab.row(rowName))) {
            buttons.add(button.getText() + (button.isEnabled() ? "" : " (off)"));
        }
        return buttons;
    }

    private static List<ItemMenuButton> buttonsOf(FileItemMenuBar row) {
        List<ItemMenuButton> buttons = new ArrayList<ItemMenuButton>();
        // The button bar is the row's last child; each of its children is cast to ItemMenuButton,
        // so any other view there throws ClassCastException.
        android.view.ViewGroup bar = (android.view.ViewGroup) row.getChildAt(row.getChildCount() - 1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            buttons.add((ItemMenuButton) bar.getChildAt(i));
        }
        return buttons;
    }

    private List<String> moreMenu(String rowName) throws Exception {
        // Reads the latest AlertDialog after the click and dismisses it, so the next moreMenu call
        // finds its own dialog.
        FilesTab.click(tab.row(rowName), "More");
        tab.idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            entries.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        dialog.dismiss();
        return entries;
    }

    @Test
    public void aRowsMenuBarOpens() throws Exception {
        tab.start().waitForRows("Documents");
        assertEquals(Arrays.asList("Share", "Collaborate", "Tags", "More"), openMenu("Documents"));
    }

    @Test
    public void permissionsLeaveOnlyTheButtonsAllowed() throws Exception {
        Store.User bob = tab.store.userByLogin("bob");
        // A folder owned by bob is shared with the signed-in user as previewer, next to the user's
        // own Documents.
        share(tab.store.addFolder(0, "Bob's Plans", bob.id), tab.alice, "previewer");
        tab.start().waitForRows("Bob's Plans");
        // On an owned folder every button is on; on the previewer folder Share is off and the More
        // menu shrinks to Mark and Properties.
        assertEquals(Arrays.asList("Share", "Collaborate", "Tags", "More"), openMenu("Documents"));
        assertEquals(Arrays.asList("My share links", "Mark", "Copy or move", "Delete", "Rename", "Properties"), moreMenu("Documents"));
        assertEquals(Arrays.asList("Share (off)", "Collaborate", "Tags", "More"), openMenu("Bob's Plans"));
        assertEquals(Arrays.asList("Mark", "Properties"), moreMenu("Bob's Plans"));
    }

    @Test
    public void theCollaborationGuideSeesTheLastRow() throws Exception {
        // Sets the department collaboration guide flag before the tab starts; the guide dialog is
        // then expected only after a scroll-idle event on the list.
        UserGuide.setDepartmentCollabFolderGuide(RuntimeEnvironment.getApplication(), true);
        share(tab.store.findItems("Photos").get(0), tab.store.userByLogin("bob"), "editor");
        tab.start().waitForRows("Photos");
        ListView list = (ListView) tab.list().getView().findViewById(R.id.file_list);
        // The shared Photos folder must be the last visible row, the row the guide looks at.
        assertEquals("Photos", ((FileItemMenuBar) list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition())).getFileName());
        assertNull(tab.list().getFragmentManager().findFragmentByTag("CollaberGuidDialog"));
        // Reads AbsListView's private mOnScrollListener so the fragment's listener can be called
        // with SCROLL_STATE_IDLE without any real scroll.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        tab.idle();
        assertNotNull(tab.list().getFragmentManager().findFragmentByTag("CollaberGuidDialog"));
    }

    @Test
    public void itemsAddedAndRemovedByOtherScreens() throws Exception {
        tab.start().waitForRows("Documents", "Photos");
        FolderItem added = new FolderItem();
        added.id = 777L;
        added.name = "Added";
        // An item added from another screen, id 777, must appear in the rows right away without
        // idling the looper.
        tab.home().addItems(new ArrayList<BaseItem>(Collections.singletonList(added)));
        assertTrue(tab.rows().contains("Added"));
        BaseItem photos = (BaseItem) tab.list().adapter.getItem(tab.rows().indexOf("Photos"));
        tab.home().removeItems(new ArrayList<BaseItem>(Collections.singletonList(photos)));
        // The removal is checked only after the main looper advances 300 ms, and the other row
        // must stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(tab.rows().contains("Photos"));
        assertTrue(tab.rows().contains("Documents"));

        // A local item with index 5 must add exactly one adapter entry, and removing it by that
        // index must restore the count and make indexOfLocalItem return -1.
        com.cybezo.model.item.LocalItem upload = new com.cybezo.model.item.LocalItem();
        upload.index = 5L;
        upload.name = "upload.txt";
        int count = tab.list().adapter.getCount();
        tab.list().onLocalItemInserted(upload);
        assertEquals(count + 1, tab.list().adapter.getCount());
        tab.list().removeLocalItemByIndex(5L);
        assertEquals(count, tab.list().adapter.getCount());
        assertEquals(-1, tab.list().adapter.indexOfLocalItem(5L));
    }
}
