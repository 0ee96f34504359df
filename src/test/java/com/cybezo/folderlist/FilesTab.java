package com.cybezo.folderlist;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cybezo.MainActivity;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The files tab as the app runs it, against the stand-in server started in-process: alice (the
 * seeded admin, with Documents, Photos and the department folder Engineering Shared) and bob.
 */
class FilesTab {
    final StandInServer server;
    final Store store;
    final Store.User alice;
    MainActivity activity;
    org.robolectric.android.controller.ActivityController<MainActivity> controller;

    FilesTab() throws Exception {
        Field instance = LibraryService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        store = server.store();
        alice = store.userByLogin("alice");
        ServiceConfig.defaultServerUrl = server.url();
        NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login("alice", "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError(e.getExceptionType());
            }
        });
    }

    FilesTab start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    FilesTab start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return this;
    }

    void stop() {
        server.stop();
    }

    HomeFolderFragment home() {
        return (HomeFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
    }

    PageSwitcher switcher() {
        return home().getCurrentPageSwitcher();
    }

    FileListFragment list() {
        return switcher() != null ? switcher().getCurrentFragment() : null;
    }

    /**
     * The names of the rows shown, in order.
     */
    List<String> rows() {
        List<String> names = new ArrayList<String>();
        FileListFragment list = list();
        if (list != null && list.adapter != null) {
            for (Object o : list.adapter.getItemsList()) {
                names.add(((BaseItem) o).getName());
            }
        }
        return names;
    }

    /**
     * Runs the main thread until the condition holds (background requests go on meanwhile).
     */
    void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out; rows " + rows() + " switcher " + switcher() + " folder " + (list() != null ? list().folderItem.getName() + "/" + list().getClass().getSimpleName() : null) + " tab " + home().getCurrentTab());
    }

    void waitForRows(final String... names) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows().containsAll(java.util.Arrays.asList(names));
            }
        });
    }

    FileItemMenuBar row(String name) {
        try {
            waitForRows(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ListView listView = (ListView) list().getView().findViewById(com.cybezo.bucea.R.id.file_list);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof FileItemMenuBar && name.equals(((FileItemMenuBar) child).getFileName())) {
                return (FileItemMenuBar) child;
            }
        }
        throw new AssertionError("no row " + name + " on screen");
    }

    /**
     * Taps the view showing that text (or its nearest tappable parent).
     */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View latestPopup() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Picks a tab from the title's menu.
     */
    void chooseTab(String title) throws Exception {
        activity.findViewById(com.cybezo.bucea.R.id.lin_spinner).performClick();
        click(latestPopup(), title);
        idle();
    }

    /**
     * Picks an entry of the action bar's "More" menu.
     */
    void more(String label) {
        activity.findViewById(com.cybezo.actionbar.actions.ActionButtonContainers.getActionViewId(com.cybezo.actionbar.actions.Action.more)).performClick();
        click(latestPopup(), label);
        idle();
    }

    /**
     * Picks an entry of the list box shown last.
     */
    void pick(String label) {
        idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertRows(List<String> expected, List<String> actual) {
        assertTrue("rows " + actual + ", expected " + expected, actual.equals(expected));
    }
}
