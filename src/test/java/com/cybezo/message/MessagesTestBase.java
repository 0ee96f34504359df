/*
 * Sets up shared state for the message tests. Before each test it starts a StandInServer with two
 * users, points ServiceConfig at it, signs alice in through NetworkManager and clears the
 * message-type filter. It then creates Bob's folder, file, link, collaboration and review, and
 * four notifications for alice; after each test it stops the server. The helpers open MainActivity
 * on its Messages tab and reach the tab's list fragment, adapter and ListView through their
 * fields. They poll the main looper until asynchronous work settles. The fields are
 * package-visible so subclasses can read and change them, such as an unread count, before opening
 * the tab.
 */
package com.cybezo.message;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cybezo.MainActivity;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.search.message.MessageFilterState;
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
 * Alice and Bob on the stand-in server, alice signed in. Bob has sent alice a message of each
 * type: a review invitation, a comment on his file plan.txt, a share link to it, and an invitation
 * to collaborate on his folder Team (not yet accepted, so alice cannot reach plan.txt).
 */
abstract class MessagesTestBase {
    StandInServer server;
    Store store;
    Store.User alice;
    Store.User bob;
    Store.Item team;
    Store.Item plan;
    Store.Link link;
    Store.Collab collab;
    Store.Message review;
    Store.Message comment;
    Store.Message share;
    Store.Message invite;
    MainActivity activity;
    /**
     * JUnit creates a new instance for each test, so in every test the link gets id 900001 and the
     * collaboration 900002, both by pre-increment.
     */
    private long nextId = 900000;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob");
        store = server.store();
        alice = store.userByLogin("alice");
        bob = store.userByLogin("bob");
        // The default server URL is replaced with this server's and any earlier session is logged
        // out, so sign-in reaches this server. login must return true, and a failure throws from
        // the callback and fails setup.
        ServiceConfig.defaultServerUrl = server.url();
        NetworkManager.logout(RuntimeEnvironment.getApplication());
        assertTrue(NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login("alice", "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("sign-in failed: " + e.getExceptionType());
            }
        }));
        // The selected title lives in a singleton that outlasts a test. Clearing it stops a type
        // chosen in an earlier test from narrowing this test's list.
        MessageFilterState.getInstance().setSelectedTitle(null);
        team = store.addFolder(0, "Team", bob.id);
        plan = store.addFile(team.id, "plan.txt", "the plan".getBytes(), bob.id);
        link = new Store.Link();
        link.id = ++nextId;
        link.itemId = plan.id;
        link.creatorId = bob.id;
        link.uniqueName = "plan-link";
        link.createdAt = store.now();
        store.links.put(link.id, link);
        collab = new Store.Collab();
        collab.id = ++nextId;
        collab.folderId = team.id;
        collab.inviterId = bob.id;
        collab.userId = alice.id;
        collab.role = "viewer";
        collab.message = "join the team";
        store.collabs.put(collab.id, collab);
        Store.Review rv = new Store.Review();
        rv.id = 77;
        rv.inviterId = bob.id;
        rv.name = "Budget review";
        rv.createdAt = store.now();
        rv.reviewerIds.add(alice.id);
        store.reviews.put(rv.id, rv);
        // The four notify calls give alice one message of each type the tab tests filter on:
        // review, comment, share_link and collab. The returned messages are kept so tests can find
        // their rows and read or change unread counts.
        review = store.notify(alice.id, "review", "review_77", 77, bob.id, null,
                obj("is_review_invitation", true, "is_voice", false, "reviewer_full_name", "Bob", "content", "Budget review"));
        comment = store.notify(alice.id, "comment", plan.typedId(), plan.id, bob.id, null,
                obj("is_voice", false, "user_full_name", "Bob", "content", "looks good"));
        share = store.notify(alice.id, "share_link", "share_" + link.id, link.id, bob.id, "have a look",
                obj("sender_full_name", "Bob", "item_name", "plan.txt", "item_typed_id", plan.typedId(), "share_link_id", link.id, "description", "have a look"));
        invite = store.notify(alice.id, "collab", "collab_" + collab.id, collab.id, bob.id, collab.message,
                obj("collab_type", "user", "sender_full_name", "Bob", "item_name", "Team", "invitation_message", collab.message));
        // Set after notify, so the comment row's badge reads 2.
        comment.unread = 2;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a JSONObject from alternating keys and values. Keys must be Strings, and an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /**
     * The main screen, on its Messages tab once the list has loaded.
     */
    void openMessagesTab() throws Exception {
        com.cybezo.common.UserGuide.setFolderGuide(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.tab_messages).performClick();
        // The tab counts as loaded once the adapter has at least one row.
        waitUntil("the messages listed", new Callable<Boolean>() {
            public Boolean call() {
                return list().adapter.getCount() > 0;
            }
        });
    }

    HomeMessageFragment tab() {
        return (HomeMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("messages");
    }

    MessageListFragment list() {
        return tab().listFragment;
    }

    ListView listView() {
        return list().listView;
    }

    /**
     * The rows' titles, as drawn.
     */
    List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list().adapter.getCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Draws a row from the adapter with no view to reuse, so it reflects the adapter's current
     * state rather than what the ListView last drew.
     */
    View row(int position) {
        return list().adapter.getView(position, null, listView());
    }

    /**
     * The row of the message thread.
     */
    int position(Store.Message m) {
        // Matches rows by message id. A missing message fails with the listed titles in the error.
        for (int i = 0; i < list().adapter.getCount(); i++) {
            if (list().adapter.getMessage(i).getId() == m.id) {
                return i;
            }
        }
        throw new AssertionError("no row for message " + m.id + " in " + titles());
    }

    /**
     * The unread badge of a drawn row: the text over its icon, or null when hidden.
     */
    static String badge(View row) {
        // The badge is taken as the second child of the msg_img frame, so this relies on the
        // layout keeping it at index 1.
        ViewGroup frame = (ViewGroup) row.findViewById(R.id.msg_img);
        View badge = frame.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    /**
     * Idles the main looper five times with a 20 ms sleep after each, about 100 ms in all. This
     * gives work from background threads time to reach the looper and run.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Polls at most 250 times, idling the looper before each check and sleeping 20 ms after a
     * miss. A condition gets about five seconds before the test fails with the given description.
     */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    /**
     * Fails unless a BaseMessageBox is added under the tag; a box that is under the tag but not
     * added counts as absent.
     */
    static BaseMessageBox box(FragmentActivity activity, String tag) {
        BaseMessageBox found = find(activity.getSupportFragmentManager(), tag);
        assertNotNull("box " + tag, found);
        return found;
    }

    private static BaseMessageBox find(FragmentManager manager, String tag) {
        Fragment f = manager.findFragmentByTag(tag);
        if (f instanceof BaseMessageBox && f.isAdded()) {
            return (BaseMessageBox) f;
        }
        return null;
    }

    /**
     * Chooses the entry of the menu box shown last.
     */
    static void choose(String label) throws InterruptedException {
        // Takes the newest dialog as an AppCompat AlertDialog and clicks the list entry whose item
        // text equals the label, then settles. A label with no match fails the test.
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }
}
