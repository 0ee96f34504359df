/*
 * Runs each files-tab scenario against a fresh FilesTab: setUp starts the server and logs alice
 * in, a test seeds extra data through tab.store or SettingProvider, starts the activity, drives
 * the screen and waits for the rows or views it expects, and tearDown stops the server. Data is
 * changed before start() when the first load must see it, and after start() when only a refresh or
 * later request may pick it up. The tests expect Documents (with Reports, holding report.csv, and
 * readme.txt), Photos (holding dot.png) and Engineering Shared at alice's root.
 */
package com.cybezo.folderlist;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybezo.MainActivity;
import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.model.User;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.stub.server.Store;
import com.cybezo.utils.SettingProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing in the files tab, through the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {
    /**
     * A new instance per test, so each test gets its own server and store.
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

    private Store.Item folder(String name) {
        // First match by name; an empty result makes get(0) throw.
        return tab.store.findItems(name).get(0);
    }

    /**
     * A client-side FolderItem with only id and name, enough for the path extras and
     * showFolderItems calls below.
     */
    private static FolderItem folderItem(Store.Item item) {
        FolderItem folder = new FolderItem();
        folder.id = item.id;
        folder.name = item.name;
        return folder;
    }

    @Test
    public void allFoldersShowTheRootAndItsCount() throws Exception {
        tab.start().waitForRows("Documents", "Photos", "Engineering Shared");
        // Exactly alice's three root folders, so the count line must read 3 folders, 0 files.
        assertEquals(3, tab.rows().size());
        TextView count = (TextView) tab.list().getView().findViewById(R.id.tv_filecountinfo);
        assertTrue(count.getText().toString(), count.getText().toString().contains("3 folders, 0 files"));
    }

    @Test
    public void openFolderAndGoBack() throws Exception {
        tab.start();
        // row() waits for Documents to be loaded and laid out before the tap.
        tab.row("Documents").performClick();
        tab.waitForRows("Reports", "readme.txt");
        assertEquals(2, tab.rows().size());
        tab.activity.onBackPressed();
        tab.waitForRows("Documents", "Photos");
        // Back returns to the level whose folder type is 1; opened folders report 2 in the tests
        // below.
        assertEquals(1, tab.switcher().getFolderType());
    }

    @Test
    public void markedTab() throws Exception {
        // Added before start(), so the Marked tab's first request already sees the bookmark.
        tab.alice.bookmarks.add(folder("Photos").id);
        tab.start().waitForRows("Documents");
        tab.chooseTab("Marked");
        tab.waitForRows("Photos");
        FilesTab.assertRows(Arrays.asList("Photos"), tab.rows());
    }

    @Test
    public void trashTab() throws Exception {
        Store.Item photos = folder("Photos");
        // All three trash fields are set so Photos counts as deleted by alice now.
        photos.inTrash = true;
        photos.deletedBy = tab.alice.id;
        photos.deletedAt = tab.store.now();
        tab.start().waitForRows("Documents");
        tab.chooseTab("Trash");
        tab.waitForRows("Photos");
        FilesTab.assertRows(Arrays.asList("Photos"), tab.rows());
    }

    @Test
    public void personalAndDepartmentTabs() throws Exception {
        tab.start().waitForRows("Documents");
        tab.chooseTab("Personal folder");
        // Exact match: the personal tab must not show the department folder, and the department
        // tab must show only that one.
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList("Documents", "Photos"));
            }
        });
        tab.chooseTab("Department folders");
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList("Engineering Shared"));
            }
        });
    }

    @Test
    public void collaborationTab() throws Exception {
        // Documents shared by alice with bob and already accepted; alice's collaboration tab must
        // list it.
        Store.Collab collab = new Store.Collab();
        // The id is also the key in the collabs map.
        collab.id = 9001;
        collab.folderId = folder("Documents").id;
        collab.inviterId = tab.alice.id;
        collab.userId = tab.store.userByLogin("bob").id;
        collab.accepted = true;
        tab.store.collabs.put(collab.id, collab);
        tab.start().waitForRows("Documents");
        tab.chooseTab("Collaboration folders");
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList("Documents"));
            }
        });
    }

    @Test
    public void downloadedTabShowsItsEmptyPage() throws Exception {
        tab.start().waitForRows("Documents");
        tab.chooseTab("Downloaded");
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // list() and its view can both be null while the Downloaded page is being built,
                // so each is checked.
                View empty = tab.list() != null && tab.list().getView() != null ? tab.list().getView().findViewById(R.id.emptypage) : null;
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        // Nothing has been downloaded in a fresh run, so no rows.
        assertTrue(tab.rows().isEmpty());
    }

    @Test
    public void externalCollaboratorTab() throws Exception {
        final Store.User bob = tab.store.userByLogin("bob");
        // bob gets his own enterprise, so Joint, owned by him and shared with alice, belongs to
        // another enterprise.
        bob.enterpriseId = tab.store.addEnterprise("Partner").id;
        Store.Item joint = tab.store.addFolder(0, "Joint", bob.id);
        tab.store.addFile(joint.id, "terms.txt", "terms".getBytes("UTF-8"), bob.id);
        Store.Collab collab = new Store.Collab();
        collab.id = 9002;
        collab.folderId = joint.id;
        collab.inviterId = bob.id;
        collab.userId = tab.alice.id;
        collab.accepted = true;
        tab.store.collabs.put(collab.id, collab);
        DataTypes.ExternalCoactor coactor = new DataTypes.ExternalCoactor();
        coactor.enterprise = new DataTypes.Enterprise();
        coactor.enterprise.id = bob.enterpriseId;
        // Saves an external coactor carrying bob's enterprise id in the app's settings before
        // start().
        SettingProvider.saveExternalCoactor(RuntimeEnvironment.getApplication(), coactor);
        tab.start().waitForRows("Documents");
        FolderItem jointItem = folderItem(joint);
        jointItem.owned_by = new User();
        jointItem.owned_by.setEnterprise_id(bob.enterpriseId);
        // Hands the tab a path of root then Joint, with Joint's owner set to bob's enterprise; the
        // test expects Joint's file, tab 10, and after back a list holding only Joint.
        tab.home().showFolderItems(new ArrayList<FolderItem>(Arrays.asList(FolderItem.createRoot(""), jointItem)));
        tab.waitForRows("terms.txt");
        assertEquals(10, tab.home().getCurrentTab());
        tab.activity.onBackPressed();
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList("Joint"));
            }
        });
    }

    @Test
    public void folderPathFromTheIntentAndFromANewIntent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The path runs from the top folder to the one to open, so the screen starts inside
        // Reports and back goes to Documents.
        intent.putExtra("ItemLists", new ArrayList<FolderItem>(Arrays.asList(folderItem(folder("Documents")), folderItem(folder("Reports")))));
        tab.start(intent).waitForRows("report.csv");
        tab.activity.onBackPressed();
        tab.waitForRows("Reports", "readme.txt");

        Intent next = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        next.putExtra("ItemLists", new ArrayList<FolderItem>(Collections.singletonList(folderItem(folder("Photos")))));
        // newIntent hands a second path to the running activity, which must switch to Photos.
        tab.controller.newIntent(next);
        tab.waitForRows("dot.png");
    }

    @Test
    public void aPathToAFolderGoneOrClosedIsReported() throws Exception {
        // A folder the test never adds to the store, opened with load_from_path set; the app must
        // show the does-not-exist message.
        FolderItem gone = new FolderItem();
        gone.id = 99999L;
        gone.name = "Gone";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("ItemLists", new ArrayList<FolderItem>(Collections.singletonList(gone)));
        intent.putExtra("load_from_path", true);
        tab.start(intent);
        waitForErrorBox("The folder does not exist");

        // Owned by bob and not shared with alice, so opening it must give the no-access message.
        Store.Item bobs = tab.store.addFolder(0, "Bob's", tab.store.userByLogin("bob").id);
        Intent closed = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        closed.putExtra("ItemLists", new ArrayList<FolderItem>(Arrays.asList(FolderItem.createRoot(""), folderItem(bobs))));
        tab.controller.newIntent(closed);
        waitForErrorBox("You have no access to this folder");
    }

    private void waitForErrorBox(final String text) throws Exception {
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The box is looked up by tag among the list's child fragments; its text is
                // searched in the fragment's view or, for a DialogFragment, in its dialog's
                // window.
                android.support.v4.app.Fragment box = tab.list() != null ? tab.list().getChildFragmentManager().findFragmentByTag("file_not_exist") : null;
                return box != null && box.getView() != null && FilesTab.find(box.getView(), text) != null
                        || box instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) box).getDialog() != null
                        && FilesTab.find(((android.support.v4.app.DialogFragment) box).getDialog().getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void pullToRefreshShowsWhatTheServerHasNow() throws Exception {
        tab.start().waitForRows("Documents");
        // Added after the first load, so only a refresh can show it.
        tab.store.addFolder(0, "Added Later", tab.alice.id);
        android.support.v4.widget.SwipeRefreshLayout refresh = (android.support.v4.widget.SwipeRefreshLayout) tab.list().getView().findViewById(R.id.refresh_layout);
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh
        // directly, the same call a pull gesture makes.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        tab.waitForRows("Added Later", "Documents");
    }

    @Test
    public void aFolderOfMorePagesShowsThemAll() throws Exception {
        Store.Item many = tab.store.addFolder(0, "Many", tab.alice.id);
        // 230 files named f000.txt to f229.txt by the %03d format.
        for (int i = 0; i < 230; i++) {
            tab.store.addFile(many.id, String.format("f%03d.txt", i), new byte[]{1}, tab.alice.id);
        }
        tab.start();
        tab.row("Many").performClick();
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // rows() reads the adapter, so this counts every loaded item, not just those on
                // screen; f229.txt is the last one added.
                return tab.rows().size() == 230 && tab.rows().contains("f229.txt");
            }
        });
    }

    @Test
    public void sortByTimeNameAndSize() throws Exception {
        Store.Item docs = folder("Documents");
        // Sizes 500 and 5 bytes, with modified times 100 and 200 past now, give each sort a
        // distinct order against readme.txt.
        Store.Item big = tab.store.addFile(docs.id, "b-big.txt", new byte[500], tab.alice.id);
        Store.Item small = tab.store.addFile(docs.id, "c-small.txt", new byte[5], tab.alice.id);
        big.modifiedAt = tab.store.now() + 100;
        small.modifiedAt = tab.store.now() + 200;
        com.cybezo.common.UserGuide.setFileListSortGuide(RuntimeEnvironment.getApplication(), true);
        tab.start();
        tab.row("Documents").performClick();
        tab.waitForRows("b-big.txt", "c-small.txt", "readme.txt", "Reports");
        tab.more("Sort");
        tab.pick("By size");
        // The first By size gives ascending size with the folder Reports kept first: c-small.txt
        // (5 bytes), readme.txt, b-big.txt (500 bytes).
        waitForOrder("Reports", "c-small.txt", "readme.txt", "b-big.txt");
        tab.more("Sort");
        tab.pick("By size");
        // Picking By size again reverses the order to descending size; Reports stays first.
        waitForOrder("Reports", "b-big.txt", "readme.txt", "c-small.txt");
        tab.more("Sort");
        tab.pick("By time");
        // By time puts c-small.txt (now + 200) before b-big.txt (now + 100), then readme.txt.
        waitForOrder("Reports", "c-small.txt", "b-big.txt", "readme.txt");
        tab.more("Sort");
        tab.pick("By name");
        // By name is alphabetical after the folder: b-big, c-small, readme.
        waitForOrder("Reports", "b-big.txt", "c-small.txt", "readme.txt");
    }

    private void waitForOrder(final String... names) throws Exception {
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList(names));
            }
        });
    }

    @Test
    public void multiSelectShowsTheBottomBar() throws Exception {
        tab.start().waitForRows("Documents");
        // Select turns on check mode, so the tap below checks Documents instead of opening it.
        tab.more("Select");
        tab.row("Documents").performClick();
        tab.idle();
        View bar = tab.latestPopup();
        View review = FilesTab.find(bar, "Send for review");
        View delete = FilesTab.find(bar, "Delete");
        assertTrue(review != null && delete != null && FilesTab.find(bar, "Copy or move") != null);
        assertEquals(1, tab.list().getAdapterItems().size());
        // With a folder checked, Send for review shows the disabled color while Delete shows the
        // normal one.
        assertEquals(tab.list().getResources().getColor(R.color.menu_text_disabled), ((TextView) review).getCurrentTextColor());
        assertEquals(tab.list().getResources().getColor(R.color.menu_text_normal), ((TextView) delete).getCurrentTextColor());
        tab.activity.onBackPressed();
        // Back must leave check mode.
        assertTrue(!tab.list().adapter.isCheckMode());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyPage() throws Exception {
        tab.store.addFolder(0, "Empty", tab.alice.id);
        tab.start();
        tab.row("Empty").performClick();
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View empty = tab.list().getView() != null ? tab.list().getView().findViewById(R.id.emptypage) : null;
                // Waits for folder type 2, the value seen inside an opened folder, so the root
                // page is not taken for the empty one.
                return tab.switcher().getFolderType() == 2 && empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(tab.rows().isEmpty());
        // Both the upload hint and the arrow image must be shown, not merely present.
        assertTrue(FilesTab.find(tab.list().getView(), tab.activity.getString(R.string.folder_blank_upload)).isShown() && tab.list().getView().findViewById(R.id.img_arrow).isShown());
    }

    @Test
    public void aTapOnAFileOpensItsPreview() throws Exception {
        tab.start();
        tab.row("Documents").performClick();
        tab.row("readme.txt").performClick();
        // The tap starts PreviewBrowserActivity with the tapped FileItem in the ItemInfo extra.
        Intent started = shadowOf(tab.activity).getNextStartedActivity();
        assertEquals("com.cybezo.preview.PreviewBrowserActivity", started.getComponent().getClassName());
        assertEquals("readme.txt", ((FileItem) started.getSerializableExtra("ItemInfo")).getName());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aTapOnAFileAtTheTopOpensItsPreview() throws Exception {
        tab.store.addFile(0, "top.txt", "top".getBytes(), tab.alice.id);
        tab.start();
        tab.row("top.txt").performClick();
        Intent started = shadowOf(tab.activity).getNextStartedActivity();
        assertEquals("com.cybezo.preview.PreviewBrowserActivity", started.getComponent().getClassName());
    }

    /**
     * Picks the partner enterprise of bob's shared folder "Joint" from the title's menu.
     */
    private void choosePartner() throws Exception {
        Store.User bob = tab.store.userByLogin("bob");
        // The partner enterprise and the shared Joint folder are added before start(), so the
        // title menu can list Partner.
        bob.enterpriseId = tab.store.addEnterprise("Partner").id;
        Store.Collab collab = new Store.Collab();
        collab.id = 9003;
        collab.folderId = tab.store.addFolder(0, "Joint", bob.id).id;
        collab.inviterId = bob.id;
        collab.userId = tab.alice.id;
        collab.accepted = true;
        tab.store.collabs.put(collab.id, collab);
        tab.start().waitForRows("Documents");
        tab.activity.findViewById(R.id.lin_spinner).performClick();
        final View menu = tab.latestPopup();
        // The menu's Partner entry may appear only after a request, so the test waits on the open
        // popup.
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FilesTab.find(menu, "Partner") != null;
            }
        });
        FilesTab.click(menu, "Partner");
    }

    @Test
    public void theTitleMenuListsExternalPartners() throws Exception {
        choosePartner();
        tab.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.rows().equals(Arrays.asList("Joint"));
            }
        });
        assertEquals(10, tab.home().getCurrentTab());
    }

    @Test
    public void anExternalPartnersTabComesBackAfterTheScreenIsRebuilt() throws Exception {
        choosePartner();
        tab.waitForRows("Joint");
        // recreate() destroys and rebuilds the activity, so the field must point at the new
        // instance.
        tab.activity = tab.controller.recreate().get();
        tab.waitForRows("Joint");
        assertEquals(10, tab.home().getCurrentTab());
    }

    @Test
    public void allFoldersAfterTrash() throws Exception {
        tab.start().waitForRows("Documents");
        tab.chooseTab("Trash");
        tab.chooseTab("All folders");
        tab.waitForRows("Documents", "Photos");
        // Coming back from Trash must use an AllFolderPageSwitcher again.
        assertEquals(com.cybezo.folderlist.allFolder.AllFolderPageSwitcher.class, tab.switcher().getClass());
    }

    @Test
    public void theFolderNameListsItsPathAndGoesUp() throws Exception {
        tab.start();
        tab.row("Documents").performClick();
        tab.row("Reports").performClick();
        tab.waitForRows("report.csv");
        // The folder name opens a path popup listing ancestors and All folders but not the current
        // folder Reports.
        tab.activity.findViewById(R.id.layout_Tree).performClick();
        View menu = tab.latestPopup();
        assertTrue(FilesTab.find(menu, "All folders") != null && FilesTab.find(menu, "Reports") == null);
        FilesTab.click(menu, "Documents");
        tab.waitForRows("Reports", "readme.txt");
        assertEquals(2, tab.switcher().getFolderType());
    }

    @Test
    public void theSearchBarsFilterSetsTheFileFilterOfTheFolderLists() throws Exception {
        tab.store.addFile(folder("Documents").id, "chart.png", new byte[]{1}, tab.alice.id);
        tab.start();
        tab.row("Documents").performClick();
        tab.waitForRows("Reports", "readme.txt", "chart.png");
        // Opens the search bar, whose spinner offers the file filter list box.
        com.cybezo.actionbar.ActionBarHelperNew.getActionView(tab.activity, com.cybezo.actionbar.actions.Action.search).performClick();
        tab.idle();
        tab.activity.findViewById(R.id.search_spinner).performClick();
        tab.pick("text");
        // The chosen filter is saved in settings through SettingProvider.
        assertEquals("text", SettingProvider.getFileFilter(tab.activity));
        // With the text filter, chart.png is hidden while the folder stays listed.
        waitForOrder("Reports", "readme.txt");
        tab.activity.findViewById(R.id.search_spinner).performClick();
        tab.pick("All");
        tab.waitForRows("Reports", "readme.txt", "chart.png");
    }

    @Test
    public void aFolderHandedOverWhileMessagesShowOpensHereAndBackWalksUp() throws Exception {
        tab.start().waitForRows("Documents");
        // Switches to the messages tab first, so the folder intent arrives while the files tab is
        // hidden.
        tab.activity.findViewById(R.id.tab_messages).performClick();
        // Fetches Reports' folder info from the server and turns it into a path extra with
        // convertToPath.
        com.cybezo.model.Folder reports = com.cybezo.network.NetworkManager.initInstance(tab.activity).getFolderInfo(folder("Reports").id, null);
        tab.controller.newIntent(new Intent(tab.activity, MainActivity.class).putExtra("ItemLists", reports.convertToPath()));
        // Each step waits for a row of the level, checks the files tab is visible with that
        // level's title, then presses back; back at All folders finishes the activity.
        for (String[] step : new String[][]{{"report.csv", "Reports"}, {"readme.txt", "Documents"}, {"Photos", "All folders"}}) {
            tab.waitForRows(step[0]);
            assertTrue(step[1], tab.home().isVisible() && FilesTab.find(tab.activity.getActionLayoutManager().getTitleContainer(), step[1]) != null);
            tab.activity.onBackPressed();
        }
        assertTrue(tab.activity.isFinishing());
    }

    @Test
    public void backLeavesTheSearchBar() throws Exception {
        tab.start().waitForRows("Documents");
        com.cybezo.actionbar.ActionBarHelperNew.getActionView(tab.activity, com.cybezo.actionbar.actions.Action.search).performClick();
        // idleFor runs the looper and advances its clock one second, so delayed work on the search
        // bar runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        TextView text = (TextView) tab.activity.findViewById(R.id.searchContent);
        text.setText("read");
        tab.activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        // Back must clear the typed text, hide the field and show the search action again.
        assertTrue(text.getText().length() == 0 && !text.isShown() && com.cybezo.actionbar.ActionBarHelperNew.getActionView(tab.activity, com.cybezo.actionbar.actions.Action.search).isShown());
    }
}
