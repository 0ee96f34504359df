/*
 * Shared setup for the share-screen tests. Before each test it starts a local StandInServer seeded
 * with two users, points ServiceConfig at it and signs in as alice through NetworkManager; after
 * each test the server is stopped. Subclasses write links straight into the server's Store with
 * addLink and wrap store items as app BaseItems with itemOf. They drive the UI with clickText and
 * waitFor, which runs the main looper so the app's background work and its posts complete.
 */
package com.cybezo.share;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server seeded with alice (signed in) and bob, and helpers to wait for the app's
 * background tasks.
 */
abstract class ShareTestBase {
    StandInServer server;
    Store store;
    Store.User alice, bob;
    Store.Item file;

    @Before
    public void startServer() throws Exception {
        // Each "login:password:name" entry seeds one user, and the server's address is read back
        // with server.url() rather than fixed.
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        // Set before NetworkManager is initialised and logs in below, so the sign-in goes to this
        // server.
        ServiceConfig.defaultServerUrl = server.url();
        store = server.store();
        alice = store.userByLogin("alice");
        bob = store.userByLogin("bob");
        // The seeded data must contain an item named readme.txt; get(0) throws if the search finds
        // none.
        file = store.findItems("readme.txt").get(0);
        Application app = RuntimeEnvironment.getApplication();
        // Login must succeed: any error passed to the callback fails the test with its exception
        // type instead of being handled.
        assertTrue(NetworkManager.initInstance(app).login("alice", "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError(e.getExceptionType());
            }
        }));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes a link straight into the store under the given id, created by alice now, with
     * uniqueName "link" + id (9001 gives link9001); tests pass dueTime 0 for no expiry and a null
     * password for none, and a link already stored under that id is replaced.
     */
    Store.Link addLink(long id, Store.Item item, long dueTime, String password, String access) {
        Store.Link l = new Store.Link();
        l.id = id;
        l.itemId = item.id;
        l.creatorId = alice.id;
        l.uniqueName = "link" + id;
        l.createdAt = store.now();
        l.dueTime = dueTime;
        l.password = password;
        l.access = access;
        store.links.put(l.id, l);
        return l;
    }

    static BaseItem itemOf(Store.Item i) {
        // Builds the minimal JSON the app's item classes are parsed from, just id and name, and
        // picks FolderItem or FileItem by the store item's folder flag.
        String json = "{\"id\":" + i.id + ",\"name\":\"" + i.name + "\"}";
        return i.folder ? JSON.parseObject(json, FolderItem.class) : JSON.parseObject(json, FileItem.class);
    }

    /** Clicks the view showing text (or the clickable view holding it) in the activity's window. */
    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Text often sits in a child of the clickable view, so the search climbs parents until
            // it reaches a clickable view or runs out of parents.
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    /** Runs the main looper, and its delayed posts, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short real sleep lets background threads make progress, then idling the main
            // looper runs what they posted, including delayed posts due within 100 ms of its
            // clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
