/*
 * Robolectric tests drive ReviewDetailNewActivity against a StandIn instance. setUp seeds one
 * review with one file and one comment. start() launches the activity with a Message under the
 * "message" extra that points at that review, then waits until the review name is visible and the
 * comment loading view is GONE. Each test then clicks views and checks both the screen and the
 * records StandIn keeps; rows and stored build wait conditions that compare list rows (headers
 * excluded) and stored comments to an expected count. Edits go through ReviewEditActivity, built
 * by hand from the recorded intent, and its result is fed back with receiveResult so the detail
 * screen reloads.
 */
package com.cybezo.review;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.comments.CommentAudioHelper;
import com.cybezo.comments.StandIn;
import com.cybezo.contacts.Screen;
import com.cybezo.model.Message;
import com.cybezo.search.BaseSearchableActivity;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewDetailNewActivityTest {

    /**
     * Shared per-test state: setUp fills standIn and review, and start() fills controller and
     * activity, so a test must call start() before any helper that reads activity.
     */
    StandIn standIn;
    Store.Review review;
    ReviewDetailNewActivity activity;
    ActivityController<ReviewDetailNewActivity> controller;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // The review and its comment exist before any activity starts, so the first load already
        // sees one comment; rows(1), stored(2) and the delete tests count on this seeded comment.
        review = standIn.addReview("Release notes", standIn.file("Documents/readme.txt"));
        standIn.addComment("bob", 0, review.id, "Reads well");
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so each test's StandIn is stopped before setUp
        // builds the next one.
        standIn.stop();
    }

    void start() throws Exception {
        Message message = new Message();
        // Both id fields come from the seeded review; for a review with id 5 object_typed_id
        // becomes "review_5".
        message.object_typed_id = "review_" + review.id;
        message.review_id = review.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDetailNewActivity.class);
        intent.putExtra("message", message);
        // setup() moves the activity through create, start and resume, so its views exist before
        // the wait below reads them.
        controller = Robolectric.buildActivity(ReviewDetailNewActivity.class, intent).setup();
        activity = controller.get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the layout not being inflated yet; the condition holds
                // only once the name is VISIBLE and the comment loading view is GONE.
                return activity.findViewById(R.id.review_name) != null && activity.findViewById(R.id.review_name).getVisibility() == View.VISIBLE
                        && activity.findViewById(R.id.comment_loading).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Casts to TextView, so an id naming another view type throws ClassCastException, and an
     * absent view throws NullPointerException.
     */
    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.comment_listview);
    }

    Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header views are included in getCount, so they are subtracted: with one header
                // and two comments getCount is 3 and the condition holds for count 2.
                return list().getCount() - list().getHeaderViewsCount() == count;
            }
        };
    }

    Callable<Boolean> stored(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads what StandIn stores for the review, not what the list shows, so a test can
                // confirm a write reached the store before checking the screen.
                return standIn.commentsOfReview(review.id).size() == count;
            }
        };
    }

    @Test
    public void reviewShowsNameInviterReviewersDeadlineAndComments() throws Exception {
        start();
        assertEquals("Release notes", text(R.id.review_name));
        assertEquals("Alice", text(R.id.inviter));
        assertTrue(text(R.id.reviewer).contains("Bob"));
        // Only the prefix, the diedline label followed by the colon string, is compared; the text
        // after it is not checked.
        assertTrue(text(R.id.died_line).startsWith(activity.getString(R.string.diedline) + activity.getString(R.string.colon)));
        StandIn.waitFor(rows(1));
        // The opposite state, a GONE input panel and a disabled confirm action, is what
        // inviterEditsAndCompletesTheReview expects after the review is completed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_input_panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_confirm).getVisibility());
    }

    @Test
    public void commentsAreAddedAsTextAndVoiceAndOwnOneDeleted() throws Exception {
        start();
        ((EditText) activity.findViewById(R.id.comment_input)).setText("Agreed");
        activity.findViewById(R.id.comment_send).performClick();
        // The text comment is stored after the seeded one, so it sits at index 1 of
        // commentsOfReview.
        StandIn.waitFor(stored(2));
        assertEquals("Agreed", standIn.commentsOfReview(review.id).get(1).content);

        // The permission is granted before the first tap on the voice button, so both voice taps
        // run with RECORD_AUDIO already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CommentAudioHelper helper = CommentAudioHelper.getInstance(activity);
        activity.findViewById(R.id.comment_voice).performClick();
        // Between the two voice taps the helper's record file gets two bytes written, so it is not
        // empty when the button is tapped again; the comment stored third is then flagged voice.
        FileOutputStream out = new FileOutputStream(helper.getRecordFile());
        out.write(new byte[]{7, 7});
        out.close();
        activity.findViewById(R.id.comment_voice).performClick();
        StandIn.waitFor(stored(3));
        assertTrue(standIn.commentsOfReview(review.id).get(2).voice);
        StandIn.waitFor(rows(3));

        // ListView creates child views only during layout, so measure and a 480 by 4000 layout are
        // forced before getChildAt; the tall height leaves room for all three rows.
        list().measure(0, 0);
        list().layout(0, 0, 480, 4000);
        // Offset 1 past the headers is the second comment, the text one added above; with one
        // header the index is 2.
        int index = 1 + list().getHeaderViewsCount();
        // The long-click listener is called directly rather than through a touch event, and it
        // must return true to show it handled the press.
        assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(index), index, 0));
        // Idling the main looper runs the pending fragment transaction that shows the "confirm"
        // dialog, so findFragmentByTag can see it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        box.getDialog().findViewById(R.id.ok_button).performClick();
        // Deleting one of the three comments leaves two in the store and, after the list
        // refreshes, two rows.
        StandIn.waitFor(stored(2));
        StandIn.waitFor(rows(2));
    }

    @Test
    public void reviewerListExpandsAndCollapses() throws Exception {
        // Three more reviewers are added to the review before start, so the reviewer line has more
        // names than it shows collapsed; the last one added is absent until the line is clicked.
        for (String name : new String[]{"Carol", "Dave", "Erin"}) {
            review.reviewerIds.add(standIn.store.addUser(name.toLowerCase(), "secret", name, 3).id);
        }
        start();
        TextView reviewers = (TextView) activity.findViewById(R.id.reviewer);
        assertFalse(reviewers.getText().toString().contains("Erin"));
        reviewers.performClick();
        assertTrue(reviewers.getText().toString().contains("Erin"));
        // tv_clopse is VISIBLE only while the reviewer line is expanded, and clicking it collapses
        // the names and hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_clopse).getVisibility());
        activity.findViewById(R.id.tv_clopse).performClick();
        assertFalse(reviewers.getText().toString().contains("Erin"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_clopse).getVisibility());
    }

    @Test
    public void inviterEditsAndCompletesTheReview() throws Exception {
        start();
        activity.findViewById(R.id.actionbar_confirm).performClick();
        // Robolectric records the started activity instead of launching it; this one intent is
        // reused to build both edit screens and to deliver the result back.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReviewEditActivity.class.getName(), edit.getComponent().getClassName());

        final ReviewEditActivity editActivity = Robolectric.buildActivity(ReviewEditActivity.class, edit).setup().get();
        assertEquals("Release notes", ((EditText) editActivity.findViewById(R.id.review_edit_name)).getText().toString());
        ((EditText) editActivity.findViewById(R.id.review_edit_name)).setText("Release notes v2");
        editActivity.findViewById(R.id.review_edit_save).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editActivity.isFinishing();
            }
        });
        // The assertion reads the field of the very object addReview returned, so the save has to
        // update that object for it to pass.
        assertEquals("Release notes v2", review.name);
        assertEquals(Activity.RESULT_OK, shadowOf(editActivity).getResultCode());

        // A second edit screen built from the same intent completes the review; the wait for it to
        // finish comes before review.complete is checked.
        final ReviewEditActivity completeActivity = Robolectric.buildActivity(ReviewEditActivity.class, edit).setup().get();
        completeActivity.findViewById(R.id.review_edit_complete).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return completeActivity.isFinishing();
            }
        });
        assertTrue(review.complete);

        // Delivering RESULT_OK to the detail activity triggers the reload; the wait holds until
        // the deadline reads has_been_over and the input panel is GONE.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.has_been_over).equals(text(R.id.died_line))
                        && activity.findViewById(R.id.comment_input_panel).getVisibility() == View.GONE;
            }
        });
        assertEquals("Release notes v2", text(R.id.review_name));
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input_panel).getVisibility());
        assertFalse(activity.findViewById(R.id.actionbar_confirm).isEnabled());
    }

    @Test
    public void anExpiredReviewIsShownExpiredAndClosedToReviewers() throws Exception {
        // 2 * 86400 is two days in seconds, moving the StandIn clock past the review's deadline;
        // signing in as bob shows the review from a reviewer's side.
        standIn.store.advanceClock(2 * 86400);
        standIn.signIn("bob");
        start();
        assertEquals(activity.getString(R.string.has_ended), text(R.id.died_line));
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input_panel).getVisibility());
        ((android.view.ViewGroup) activity.findViewById(R.id.file_item_list)).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.review_ended_cant_preview), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inviterAddsAndRemovesReviewers() throws Exception {
        // carol's id is kept to compare with the review's reviewer ids after the save.
        long carol = standIn.store.addUser("carol", "secret", "Carol", 3).id;
        start();
        activity.findViewById(R.id.actionbar_confirm).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        final ReviewEditActivity editActivity = Robolectric.buildActivity(ReviewEditActivity.class, edit).setup().get();
        editActivity.findViewById(R.id.review_edit_add_reviewers).performClick();
        Intent picker = shadowOf(editActivity).getNextStartedActivityForResult().intent;
        // The picker intent recorded from the edit screen is launched by hand as
        // BaseSearchableActivity, and the wait holds until its list shows the new user.
        BaseSearchableActivity pickerActivity = Robolectric.buildActivity(BaseSearchableActivity.class, picker).setup().get();
        final ListView users = (ListView) pickerActivity.findViewById(R.id.panel_content).findViewById(R.id.searchlist);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(users, "Carol") != null;
            }
        });
        Screen.tapRow(users, "Carol");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickerActivity.findViewById(R.id.actionbar_confirm).performClick();
        // The picker's result intent is handed to the edit screen, which then lists the picked
        // reviewer.
        shadowOf(editActivity).receiveResult(picker, Activity.RESULT_OK, shadowOf(pickerActivity).getResultIntent());
        View reviewers = editActivity.findViewById(R.id.review_edit_reviewers);
        ((View) Screen.find(reviewers, "Bob").getParent()).findViewById(R.id.review_edit_reviewer_remove).performClick();
        assertEquals(Arrays.asList("Carol", "Remove"), Screen.texts(reviewers));
        editActivity.findViewById(R.id.review_edit_save).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editActivity.isFinishing();
            }
        });
        // After the save the review's reviewer ids hold only the added user; the seeded reviewer
        // is gone.
        assertEquals(Arrays.asList(carol), review.reviewerIds);

        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.reviewer).contains("Carol");
            }
        });
        assertFalse(text(R.id.reviewer).contains("Bob"));
    }

    @Test
    public void inviterDeletesAReviewersComment() throws Exception {
        start();
        StandIn.waitFor(rows(1));
        list().measure(0, 0);
        list().layout(0, 0, 480, 4000);
        // With no offset past the headers this is the seeded comment; deleting it leaves no stored
        // comments and no rows.
        int index = list().getHeaderViewsCount();
        assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(index), index, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        box.getDialog().findViewById(R.id.ok_button).performClick();
        StandIn.waitFor(stored(0));
        StandIn.waitFor(rows(0));
    }

    @Test
    public void aNewIntentShowsTheOtherReviewAndItsComments() throws Exception {
        start();
        StandIn.waitFor(rows(1));
        // Reassigning review points stored and rows at the new review, which has no comments, so
        // the list must drop to zero rows.
        review = standIn.addReview("Budget", standIn.file("Documents/readme.txt"));
        Message message = new Message();
        message.object_typed_id = "review_" + review.id;
        message.review_id = review.id;
        // newIntent delivers the second message to the running activity instead of building a new
        // one; the wait holds until the name shows the second review.
        controller.newIntent(new Intent(activity, ReviewDetailNewActivity.class).putExtra("message", message));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.review_name) != null && "Budget".equals(text(R.id.review_name));
            }
        });
        StandIn.waitFor(rows(0));
    }
}
