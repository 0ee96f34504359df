/*
 * Shared setup and helpers for the folder-list tests. Before each test it starts a server with two
 * accounts, points ServiceConfig at its URL and signs in as alice; after each test it stops the
 * server. open() launches MainActivity and waits until the files tab's current page holds rows.
 * The helpers then reach that page, its rows and its message boxes by fragment tag, and poll by
 * idling the main looper between 20 ms sleeps so results from background network calls get
 * delivered.
 */
package com.cybezo.folderlist;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.cybezo.MainActivity;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alice (admin) and Bob on the stand-in server; alice signed in. open() starts the main screen on
 * the files tab; the helpers reach its list, its row menus and its boxes as a person would.
 */
abstract class FileOpsTestBase {
    StandInServer server;
    Store store;
    Store.User alice;
    Store.User bob;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Each account string is login, password and display name, as the login call below and the
        // "Bob" locker text in FileOperationsTest show.
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        store = server.store();
        alice = store.userByLogin("alice");
        bob = store.userByLogin("bob");
        // Must be set before login so the app's network layer talks to this server.
        ServiceConfig.defaultServerUrl = server.url();
        // Logging out first drops any session a previous test left behind.
        NetworkManager.logout(RuntimeEnvironment.getApplication());
        // The callback turns any network error during sign-in into a test failure with its
        // exception type.
        assertTrue(NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login("alice", "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("sign-in failed: " + e.getExceptionType());
            }
        }));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Marks the folder tips as seen before the activity is built, so they cannot cover the list.
     */
    void open() throws Exception {
        // The first-run tips are taken as seen: they cover the list.
        com.cybezo.common.UserGuide.setFolderGuide(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the files tab lists its items", new Callable<Boolean>() {
            public Boolean call() {
                return page() != null && page().adapter != null && page().adapter.getCount() > 0;
            }
        });
    }

    HomeFolderFragment home() {
        // The files tab is the fragment tagged "files" in the activity's fragment manager.
        return (HomeFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
    }

    FileListFragment page() {
        // Null while the tab has no page switcher, so waitUntil conditions can poll before the
        // page exists.
        return home().getCurrentPageSwitcher() != null ? home().getCurrentPageSwitcher().getCurrentFragment() : null;
    }

    static void settle() throws InterruptedException {
        // Five rounds of idling plus a 20 ms sleep, giving background threads time to post results
        // that the next idle runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s plus idle time; the condition is checked after each
        // idle, and on timeout the AssertionError names what was awaited.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    static List<String> names(FileListFragment page) {
        List<String> names = new ArrayList<String>();
        // Only BaseItem entries count, in adapter order; a null page or adapter yields an empty
        // list.
        if (page != null && page.adapter != null) {
            for (Object o : page.adapter.getItemsList()) {
                if (o instanceof BaseItem) {
                    names.add(((BaseItem) o).getName());
                }
            }
        }
        return names;
    }

    static BaseItem row(FileListFragment page, String name) {
        // Returns the first row with that name, so among duplicate names only the first is
        // reachable.
        for (Object o : page.adapter.getItemsList()) {
            if (o instanceof BaseItem && name.equals(((BaseItem) o).getName())) {
                return (BaseItem) o;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(page));
    }

    void waitForRows(final boolean present, final String... rowNames) throws Exception {
        // Succeeds once every name's presence equals present; with no names it succeeds on the
        // first check.
        waitUntil((present ? "rows " : "no rows ") + java.util.Arrays.toString(rowNames), new Callable<Boolean>() {
            public Boolean call() {
                for (String n : rowNames) {
                    if (names(page()).contains(n) != present) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * A row's menu entry, by its label, as the row's buttons and its "more" menu hand it on.
     */
    void menu(String rowName, int label) throws Exception {
        // Passes the label string to the page as a row button or the More menu would, without
        // touching any view.
        page().onMenuItemClicked(row(page(), rowName), activity.getString(label));
        settle();
    }

    static BaseMessageBox box(FragmentActivity activity, String tag) {
        BaseMessageBox found = find(activity.getSupportFragmentManager(), tag);
        assertNotNull("box " + tag, found);
        return found;
    }

    private static BaseMessageBox find(FragmentManager manager, String tag) {
        // Looks in this manager by tag, then depth-first through the child managers of each added
        // fragment, so boxes shown from nested fragments are found; returns null when none is
        // added.
        Fragment f = manager.findFragmentByTag(tag);
        if (f instanceof BaseMessageBox && f.isAdded()) {
            return (BaseMessageBox) f;
        }
        for (Fragment child : manager.getFragments()) {
            if (child != null && child.isAdded()) {
                BaseMessageBox inner = find(child.getChildFragmentManager(), tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static boolean showing(FragmentActivity activity, String tag) {
        return find(activity.getSupportFragmentManager(), tag) != null;
    }

    static void ok(FragmentActivity activity, String tag) throws InterruptedException {
        // The box must be showing, otherwise box() fails the test before the click.
        box(activity, tag).getView().findViewById(R.id.ok_button).performClick();
        settle();
    }

    static void type(FragmentActivity activity, String tag, String text) {
        ((EditText) box(activity, tag).getView().findViewById(R.id.name_input)).setText(text);
    }

    /**
     * Chooses the entry of the menu box shown last.
     */
    static void choose(String label) throws InterruptedException {
        // Expects the latest dialog to be an AlertDialog and matches each entry by String.valueOf;
        // performItemClick gets a null view, so the click handler must not need the row view.
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    static String text(FragmentActivity activity, String tag) {
        return textOf(box(activity, tag).getView());
    }

    static String textOf(android.view.View view) {
        // TextView includes EditText, so typed input is part of the text; each TextView's text
        // ends with a newline.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString() + "\n";
        }
        // Collects every TextView under a group depth-first; any other view adds nothing.
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                b.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
