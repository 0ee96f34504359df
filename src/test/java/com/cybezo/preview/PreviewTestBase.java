/*
 * Shared setup for the preview tests. Before each test it starts a server with users alice and
 * bob, points the app at it and signs alice in; after each test it stops the server. Files are
 * opened the way the app opens them: listFolder fetches a folder page, writes it to the local
 * library and reads it back. previewIntent captures the intent that CybezoRedirector.toFilePreview
 * starts from a plain host activity, and open builds the preview screen from that intent.
 * Asynchronous work is awaited with waitFor, which advances the main looper and polls a condition
 * such as pageDrawn.
 */
package com.cybezo.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cybezo.CybezoRedirector;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server with alice and bob, signs alice in, and opens files as the Files tab
 * does: the folder's page is stored in the local library, and the tapped file goes through
 * CybezoRedirector.toFilePreview.
 */
abstract class PreviewTestBase {
    StandInServer server;
    Store store;
    Store.User alice;
    Context context;
    Activity host;
    /**
     * Passed to every network call here, so any request failure becomes an AssertionError at the
     * failing call instead of letting the test go on with missing data.
     */
    final ExceptionHandleCallBack failOnError = new ExceptionHandleCallBack() {
        @Override
        public boolean handleException(NetworkException e) {
            throw new AssertionError("request failed: " + e.getExceptionType());
        }
    };

    @Before
    public void startServer() throws Exception {
        // Each argument is a login:password:display-name triple. server.url() is read afterwards,
        // so the app follows whatever address start chose.
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        store = server.store();
        alice = store.userByLogin("alice");
        com.serverconfig.ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Logging out first drops any session left by an earlier test before alice logs in.
        NetworkManager.logout(context);
        assertTrue(NetworkManager.initInstance(context).login("alice", "secret", failOnError));
        // A static field, so this value stays in effect for every later test in the same JVM.
        PreviewSourceManager.pollInterval = 10;
        // A bare activity to launch from; Robolectric records what it starts, and previewIntent
        // reads that back.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Encodes an all-black width by height RGB image as PNG bytes, which is enough for the preview
     * to decode and draw.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The folder's files as the Files tab lists and stores them.
     */
    ArrayList<FileItem> listFolder(Store.Item folder) {
        // The fetched page is written to the local library and the list is then read back from the
        // library, so the FileItems are the ones the library stores; folders in the listing are
        // dropped.
        DataTypes.FolderItemBundle page = NetworkManager.initInstance(context).listFolderItems(folder.id, "all", 0, 200, failOnError);
        HashMap<Integer, DataTypes.FolderItemBundle> pages = new HashMap<Integer, DataTypes.FolderItemBundle>();
        pages.put(0, page);
        LibraryService.getInstance(context).updateFolderItems(folder.id, "all", pages);
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        for (BaseItem item : LibraryService.getInstance(context).queryFolderItems(folder.id, "all", null)) {
            if (item instanceof FileItem)
                files.add((FileItem) item);
        }
        return files;
    }

    Intent previewIntent(FileItem file) {
        // Nothing is really started: the intent the redirector sends is recorded on the host and
        // taken off its queue here, so it carries the extras the app itself sets.
        CybezoRedirector.toFilePreview(host, file, false, null, "all");
        return shadowOf(host).getNextStartedActivity();
    }

    PreviewBrowserActivity open(FileItem file) {
        return Robolectric.buildActivity(PreviewBrowserActivity.class, previewIntent(file)).setup().get();
    }

    /**
     * Whether a TextView under root shows text.
     */
    static boolean showsText(android.view.View root, String text) {
        // A matching TextView counts only if isShown, so text in a hidden view or under a hidden
        // parent does not match. The search is depth-first and stops at the first match.
        if (root instanceof android.widget.TextView)
            return text.equals(((android.widget.TextView) root).getText().toString())
                    && root.isShown();
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }

    static Callable<Boolean> pageDrawn(final PreviewBrowserActivity activity, final int position) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each of the fragment, its view and the image's drawable may still be null while
                // the page loads; all three must exist for the page to count as drawn.
                android.support.v4.app.Fragment page = activity.findFragmentAt(position);
                return page != null && page.getView() != null
                        && ((android.widget.ImageView) page.getView().findViewById(com.cybezo.bucea.R.id.imageContent)).getDrawable() != null;
            }
        };
    }

    /**
     * Taps the row showing name in the Files tab's shown list.
     */
    static void tapRow(final Activity main, final String name) throws Exception {
        // A one-element array, so the anonymous Callable can hand the found row back to this
        // method.
        final android.view.View[] row = new android.view.View[1];
        waitFor("a row " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                row[0] = findRow(main.getWindow().getDecorView(), name);
                return row[0] != null;
            }
        });
        row[0].performClick();
    }

    private static android.view.View findRow(android.view.View view, String name) {
        // Only a shown ListView with the file_list id is searched, and only its current children,
        // which are the rows laid out now. Any other group is searched recursively. A matching
        // ListView without the row returns null at once, without searching elsewhere.
        if (view instanceof android.widget.ListView && view.getId() == com.cybezo.bucea.R.id.file_list && view.isShown()) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (showsText(list.getChildAt(i), name))
                    return list.getChildAt(i);
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findRow(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Opens the folder, then the file, in the Files tab of the main screen.
     */
    PreviewBrowserActivity openFromFilesTab(String folder, String file) throws Exception {
        // A fresh main screen is built on each call; the folder tap must load that folder's list
        // before tapRow can find the file's row, and tapRow waits for this.
        Activity main = Robolectric.buildActivity(com.cybezo.MainActivity.class).setup().get();
        tapRow(main, folder);
        tapRow(main, file);
        Intent intent;
        // Started activities are taken off the queue until one names PreviewBrowserActivity; if
        // none does, intent ends up null.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !PreviewBrowserActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(PreviewBrowserActivity.class, intent).setup().get();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s of wall-clock time. Each round runs the main-looper work due in the
        // next 20 ms, checks the condition, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
