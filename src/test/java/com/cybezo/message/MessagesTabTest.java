/*
 * Tests the Messages tab of MainActivity using the four messages the base class creates. It covers
 * the rows and their unread badges, picking one type through the title menu, pull-to-refresh, the
 * empty page, opening each message type into its own screen, deleting through two boxes, and
 * searching with highlights and row reuse. Rows are drawn through the adapter's getView, not taken
 * from the ListView. Every asynchronous step is followed by settle or a waitUntil poll on adapter,
 * view or Store state.
 */
package com.cybezo.message;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.actionbar.actions.Action;
import com.cybezo.bucea.R;
import com.cybezo.comments.FileCommentMessageActivity;
import com.cybezo.model.Message;
import com.cybezo.review.ReviewDetailNewActivity;
import com.cybezo.search.message.MessageSearchFragment;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Messages tab of the main screen against the stand-in: the list, refresh, the empty page,
 * opening, deleting and searching messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends MessagesTestBase {

    @Test
    public void tabListsMessagesOfEveryTypeWithUnreadCounts() throws Exception {
        // With invite's unread count at 0 its badge must be hidden. Comment shows 2 (set in setup)
        // and share shows 1.
        invite.unread = 0;
        openMessagesTab();
        // There are four rows, one for each message the setup created.
        assertEquals(4, list().adapter.getCount());
        assertTrue(titles().containsAll(Arrays.asList("Budget review", "plan.txt", "Team")));
        View commentRow = row(position(comment));
        assertEquals("Bob: looks good", ((TextView) commentRow.findViewById(R.id.message)).getText().toString());
        assertEquals("2", badge(commentRow));
        assertEquals("1", badge(row(position(share))));
        assertNull(badge(row(position(invite))));
        assertEquals("Bob shared a file with you", ((TextView) row(position(share)).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void theTitleMenuPicksOneTypeOfMessage() throws Exception {
        openMessagesTab();
        activity.findViewById(R.id.lin_spinner).performClick();
        // Choosing "Comments" must narrow the adapter to the one comment message and put that
        // label in the spinner text.
        choose("Comments");
        waitUntil("only comments listed", new Callable<Boolean>() {
            public Boolean call() {
                return list().adapter.getCount() == 1 && "comment".equals(list().adapter.getMessage(0).getType());
            }
        });
        assertEquals("Comments", activity.getActionLayoutManager().getSpinnerTextView().getText().toString());
    }

    @Test
    public void pullToRefreshShowsNewMessagesAndAnEmptyTypeShowsTheEmptyPage() throws Exception {
        openMessagesTab();
        Store.Item other = store.addFile(team.id, "notes.txt", "n".getBytes(), bob.id);
        // The new comment on a second file in Team is created after the list is shown, so it can
        // only appear through a refresh.
        store.notify(alice.id, "comment", other.typedId(), other.id, bob.id, null, obj("is_voice", false, "user_full_name", "Bob", "content", "new"));
        // The SwipeRefreshLayout's private mListener field is read by reflection and its onRefresh
        // is called directly, which reloads the list without a swipe gesture.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(list().getView().findViewById(R.id.refresh_layout))).onRefresh();
        waitUntil("the new message listed", new Callable<Boolean>() {
            public Boolean call() {
                return titles().contains("notes.txt");
            }
        });

        // Removing the only collaboration message leaves that type empty. Choosing Collaboration
        // must then show the empty page with no rows and the loading view GONE.
        store.messages.remove(invite.id);
        activity.findViewById(R.id.lin_spinner).performClick();
        choose("Collaboration");
        waitUntil("the empty page", new Callable<Boolean>() {
            public Boolean call() {
                return list().getView() != null && list().getView().findViewById(R.id.emptypage).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, list().adapter.getCount());
        assertEquals(View.GONE, list().getView().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void openingAMessageMarksItReadAndOpensItsScreen() throws Exception {
        openMessagesTab();
        // Clicking the comment row starts FileCommentMessageActivity with the Message as a
        // serializable extra. The row's badge is already cleared; the server's unread count is
        // polled after that screen is built, and share's count must stay 1.
        listView().performItemClick(null, position(comment), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileCommentMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(comment.id, (long) ((Message) intent.getSerializableExtra("message")).getId());
        assertNull("the row shows it read", badge(row(position(comment))));
        Robolectric.buildActivity(FileCommentMessageActivity.class, intent).setup();
        waitUntil("marked read at the server", new Callable<Boolean>() {
            public Boolean call() {
                return comment.unread == 0;
            }
        });
        assertEquals(1, share.unread);
    }

    @Test
    public void eachTypeOfMessageOpensItsOwnScreen() throws Exception {
        openMessagesTab();
        // The two arrays are parallel: clicking messages[i] is expected to start screens[i].
        Store.Message[] messages = {review, share, invite};
        Class<?>[] screens = {ReviewDetailNewActivity.class, ShareMessageActivity.class, CollabMessageActivity.class};
        for (int i = 0; i < messages.length; i++) {
            listView().performItemClick(null, position(messages[i]), 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deletingAMessageAsksFirstAndRemovesIt() throws Exception {
        openMessagesTab();
        ListView listView = listView();
        // A long click on the share row shows a "pop" box. Its OK leads to a second box with
        // dialog content, and cancelling that keeps the message. The second round confirms both
        // boxes, so the message leaves the Store and the list drops from four rows to three.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position(share), 0);
        settle();
        box(activity, "pop").getView().findViewById(R.id.ok_button).performClick();
        settle();
        assertTrue(box(activity, "pop").getView().findViewById(R.id.dialog_content) != null);
        box(activity, "pop").getView().findViewById(R.id.cancel_button).performClick();
        settle();
        assertTrue("cancel keeps it", store.messages.containsKey(share.id));

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position(share), 0);
        settle();
        box(activity, "pop").getView().findViewById(R.id.ok_button).performClick();
        settle();
        box(activity, "pop").getView().findViewById(R.id.ok_button).performClick();
        waitUntil("deleted at the server and from the list", new Callable<Boolean>() {
            public Boolean call() {
                return !store.messages.containsKey(share.id) && list().adapter.getCount() == 3;
            }
        });
    }

    /**
     * Taps the search action and finds MessageSearchFragment among the tab's child fragments. It
     * then types the words and polls until the result list has a row, so a search with no hits
     * fails by timeout.
     */
    private MessageSearchFragment search(String words) throws Exception {
        activity.getActionLayoutManager().getActionIcon(Action.search).performClick();
        settle();
        final MessageSearchFragment fragment = (MessageSearchFragment) tab().getChildFragmentManager().findFragmentById(R.id.message_search);
        ((EditText) activity.findViewById(R.id.searchContent)).setText(words);
        waitUntil("search results", new Callable<Boolean>() {
            public Boolean call() {
                ListView results = (ListView) fragment.getView().findViewById(R.id.searchlist);
                return results.getAdapter().getCount() > 0;
            }
        });
        return fragment;
    }

    @Test
    public void searchFindsMessagesByWordsHighlightsThemAndOpensOne() throws Exception {
        openMessagesTab();
        MessageSearchFragment fragment = search("plan");
        ListView results = (ListView) fragment.getView().findViewById(R.id.searchlist);
        // "plan" matches the comment on plan.txt and the share link to it. The first title must
        // carry spans over characters 0 to 4, the highlighted word.
        assertEquals("the comment and the share link", 2, results.getAdapter().getCount());
        TextView title = (TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.title);
        assertEquals("plan.txt", title.getText().toString());
        assertTrue("the words are marked", ((Spanned) title.getText()).getSpans(0, 4, Object.class).length > 0);
        results.performItemClick(null, 0, 0);
        String opened = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        // Either hit may come first, so either screen is accepted.
        assertTrue(opened, opened.equals(FileCommentMessageActivity.class.getName()) || opened.equals(ShareMessageActivity.class.getName()));
    }

    @Test
    public void searchKeepsToTheTypePickedAndReusesRows() throws Exception {
        openMessagesTab();
        activity.findViewById(R.id.lin_spinner).performClick();
        // With "Share links" picked, the same search returns only the share_link hit. Passing the
        // returned row back to getView must return that same view, bound again.
        choose("Share links");
        MessageSearchFragment fragment = search("plan");
        ListView results = (ListView) fragment.getView().findViewById(R.id.searchlist);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("share_link", ((com.alibaba.fastjson.JSONObject) results.getAdapter().getItem(0)).getString("type"));
        assertTrue("a recycled row is bound again", row == results.getAdapter().getView(0, row, results));

        // Back must leave search mode: inSearch false and the search view GONE.
        tab().onBackPressed();
        settle();
        assertFalse(tab().inSearch);
        assertEquals(View.GONE, tab().getView().findViewById(R.id.message_search).getVisibility());
    }

    @Test
    public void aRowReusedAfterAHitThatCouldNotBeReadShowsItsTime() throws Exception {
        // A second review, id 78, is added with its own notification, and its "plan review"
        // content also matches "plan".
        Store.Review gone = new Store.Review();
        gone.id = 78;
        gone.inviterId = 424242;
        gone.name = "plan review";
        gone.createdAt = store.now();
        gone.reviewerIds.add(alice.id);
        store.reviews.put(gone.id, gone);
        store.notify(alice.id, "review", "review_78", 78, bob.id, null, obj("is_review_invitation", true, "is_voice", false, "reviewer_full_name", "Bob", "content", "plan review"));
        openMessagesTab();
        ListView results = (ListView) search("plan").getView().findViewById(R.id.searchlist);
        int review = 0;
        // Finds the review hit by the JSON type field, since result order is not assumed; it
        // throws if no review hit exists.
        while (!"review".equals(((com.alibaba.fastjson.JSONObject) results.getAdapter().getItem(review)).getString("type"))) {
            review++;
        }
        View row = results.getAdapter().getView(review, null, results);
        // The review hit's row hides its datetime. Reusing that row for another hit must show the
        // datetime again, so rebinding resets the visibility.
        assertEquals(View.GONE, row.findViewById(R.id.datetime).getVisibility());
        assertEquals(View.VISIBLE, results.getAdapter().getView(review == 0 ? 1 : 0, row, results).findViewById(R.id.datetime).getVisibility());
    }
}
