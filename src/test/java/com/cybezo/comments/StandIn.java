package com.cybezo.comments;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybezo.model.DataTypes;
import com.cybezo.model.Folder;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.item.FileItem;
import com.cybezo.orm.LibraryService;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the comment and review tests: alice and bob of one enterprise, alice
 * signed in through NetworkManager.
 */
public class StandIn {
    public final StandInServer server;
    public final Store store;

    public StandIn() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        store = server.store();
        ServiceConfig.defaultServerUrl = server.url();
        signIn("alice");
    }

    public void signIn(String login) {
        Boolean ok = NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login(login, "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("sign-in failed: " + e.getExceptionType());
            }
        });
        if (ok == null || !ok) {
            throw new AssertionError("sign-in failed");
        }
    }

    private long nextId = 900000;

    /**
     * A comment written straight into the store, by a user on a file (or in a review).
     */
    public Store.Comment addComment(String login, long fileId, long reviewId, String content) {
        Store.Comment c = new Store.Comment();
        c.id = ++nextId;
        c.fileId = fileId;
        c.reviewId = reviewId;
        c.userId = user(login).id;
        c.content = content;
        c.createdAt = store.now();
        store.comments.put(c.id, c);
        return c;
    }

    /**
     * A review started by alice with bob as reviewer over the given files, due in a day.
     */
    public Store.Review addReview(String name, Store.Item... files) {
        Store.Review rv = new Store.Review();
        rv.id = ++nextId;
        rv.inviterId = user("alice").id;
        rv.name = name;
        rv.createdAt = store.now();
        rv.dueTime = store.now() + 86400;
        rv.reviewerIds.add(user("bob").id);
        for (Store.Item f : files) {
            rv.files.put(f.id, f.current().id);
        }
        store.reviews.put(rv.id, rv);
        return rv;
    }

    public List<Store.Comment> commentsOfReview(long reviewId) {
        return store.commentsOfReview(reviewId);
    }

    /**
     * Whether a text is shown anywhere under the view, e.g. in a dialog.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<Store.Comment> commentsOf(long fileId) {
        return store.commentsOfFile(fileId);
    }

    /**
     * The file as the app gets it from the server, with alice's permissions.
     */
    public FileItem fileItem(String path) {
        return NetworkManager.initInstance(RuntimeEnvironment.getApplication()).getFileInfo(file(path).id, new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("file info failed: " + e.getExceptionType());
            }
        }).convertToFile();
    }

    /**
     * Shares alice's folder with bob, and keeps it in the app's local lists as browsing would.
     */
    public void collaborate(String folderPath) {
        Store.Item folder = file(folderPath);
        Store.Collab collab = new Store.Collab();
        collab.id = ++nextId;
        collab.folderId = folder.id;
        collab.inviterId = user("alice").id;
        collab.userId = user("bob").id;
        collab.accepted = true;
        store.collabs.put(collab.id, collab);
        Folder info = NetworkManager.initInstance(RuntimeEnvironment.getApplication()).getFolderInfo(folder.id, new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("folder info failed: " + e.getExceptionType());
            }
        });
        DataTypes.FolderItemBundle page = new DataTypes.FolderItemBundle();
        page.items = new ArrayList<ItemInfo>();
        page.items.add(info);
        HashMap<Integer, DataTypes.FolderItemBundle> pages = new HashMap<Integer, DataTypes.FolderItemBundle>();
        pages.put(0, page);
        LibraryService.getInstance(RuntimeEnvironment.getApplication()).updateFolderItems(folder.parentId, "all", pages);
    }

    public Store.User user(String login) {
        return store.userByLogin(login);
    }

    public Store.Item file(String path) {
        return store.itemByPath(user("alice").id, path);
    }

    /**
     * Runs the main looper until the condition holds: the app's tasks run on worker threads and
     * post their results to it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public void stop() {
        server.stop();
    }
}
