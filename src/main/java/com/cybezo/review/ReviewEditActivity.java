/*
 * Screen for editing a review. It fills the name, deadline and reviewer rows from the
 * "review_detail" extra. It then tracks reviewer changes as two id lists, added and deleted,
 * against the reviewers it started with. Save and complete both go through save, which starts
 * ReviewEditActivity$2. That task reads the fields and lists, and a success reaches onSaved, which
 * sets RESULT_OK and finishes. The picker's result, under code 3, merges chosen contacts into the
 * same lists.
 */
package com.cybezo.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.taskpoll.TaskBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The inviter's edit screen of a review ("review_detail", "review_id"): its name, deadline and
 * reviewers (editReview; colleagues are added through the picker, request code 3), or completing
 * it (completeReview). Either ends the screen with RESULT_OK.
 */
public class ReviewEditActivity extends BaseActivity {

    long reviewId;
    EditText nameEdit;
    EditText deadlineEdit;
    LinearLayout reviewerList;
    /**
     * The rows currently shown. It starts as the loaded reviewers and changes with removeReviewer
     * and the picker result.
     */
    final ArrayList<Contact> reviewers = new ArrayList<Contact>();
    /**
     * Ids picked here that were not already reviewers. An id is never in this list and
     * deletedReviewers at once, because each change moves an id out of the other list first.
     */
    final ArrayList<Long> addedReviewers = new ArrayList<Long>();
    final ArrayList<Long> deletedReviewers = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_edit);
        DataTypes.ReviewInfoBundle reviewInfo = (DataTypes.ReviewInfoBundle) getIntent().getSerializableExtra("review_detail");
        // Defaults to 0 if the extra is missing.
        reviewId = getIntent().getLongExtra("review_id", 0);
        nameEdit = (EditText) findViewById(R.id.review_edit_name);
        deadlineEdit = (EditText) findViewById(R.id.review_edit_deadline);
        reviewerList = (LinearLayout) findViewById(R.id.review_edit_reviewers);
        if (reviewInfo != null) {
            nameEdit.setText(reviewInfo.name);
            // due_time is in seconds and is multiplied by 1000 to get milliseconds for formatting.
            // For example, 86400 becomes 86400000 ms. A value of 0 or less leaves the field empty.
            if (reviewInfo.due_time > 0) {
                deadlineEdit.setText(dateFormat().format(reviewInfo.due_time * 1000));
            }
            if (reviewInfo.reviewers != null) {
                // Copies the array's contacts into the editable list, so removing rows does not
                // change reviewInfo.
                reviewers.addAll(Arrays.asList(reviewInfo.reviewers));
            }
        }
        showReviewers();
        findViewById(R.id.review_edit_add_reviewers).setOnClickListener(new ReviewEditActivity$4(this));
        findViewById(R.id.review_edit_save).setOnClickListener(new ReviewEditActivity$1(this, false));
        findViewById(R.id.review_edit_complete).setOnClickListener(new ReviewEditActivity$1(this, true));
    }

    /**
     * A new formatter is made on every call, so no instance is shared. Locale.US fixes the digits
     * and pattern symbols.
     */
    static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The deadline typed as a date, in seconds as the server takes it; "0" clears it.
     */
    String deadlineSeconds() throws Exception {
        String text = deadlineEdit.getText().toString().trim();
        // Empty text gives "0". Otherwise the text is parsed as a date at local midnight, and the
        // milliseconds are divided by 1000, truncating to seconds. Text that does not fit
        // yyyy-MM-dd makes parse throw ParseException.
        return text.isEmpty() ? "0" : String.valueOf(dateFormat().parse(text).getTime() / 1000);
    }

    void save(boolean complete) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("complete", complete);
        // The task reads the "complete" flag from this bundle to choose between completing and
        // editing.
        TaskBuilder.getInstance().startTask(new ReviewEditActivity$2(this), bundle);
    }

    void showReviewers() {
        // Rows are rebuilt from scratch each time, so every remove listener always refers to a
        // contact still in reviewers.
        reviewerList.removeAllViews();
        for (Contact contact : reviewers) {
            View row = getLayoutInflater().inflate(R.layout.review_edit_reviewer, reviewerList, false);
            ((TextView) row.findViewById(R.id.name)).setText(contact.getName());
            row.findViewById(R.id.review_edit_reviewer_remove).setOnClickListener(new ReviewEditActivity$5(this, contact));
            reviewerList.addView(row);
        }
    }

    /**
     * A reviewer removed after being added here is simply not added, and the other way round.
     */
    void removeReviewer(Contact contact) {
        // Removing a reviewer uses Contact.equals. For example, if contact 5 was picked here and
        // then removed, 5 leaves addedReviewers and is not added to deletedReviewers. If an
        // original reviewer is removed, its id goes into deletedReviewers.
        reviewers.remove(contact);
        if (!addedReviewers.remove(Long.valueOf(contact.getId()))) {
            deletedReviewers.add(contact.getId());
        }
        showReviewers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the request code used by the add-reviewers button. A cancelled picker, or a
        // result without the list extra, changes nothing.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Select_ContactsList")) {
            for (Contact contact : (ArrayList<Contact>) data.getSerializableExtra("Select_ContactsList")) {
                // Contacts already shown are skipped, as judged by Contact.equals.
                if (!reviewers.contains(contact)) {
                    reviewers.add(contact);
                    // Picking a contact that was removed earlier cancels its deletion instead of
                    // recording it as added.
                    if (!deletedReviewers.remove(Long.valueOf(contact.getId()))) {
                        addedReviewers.add(contact.getId());
                    }
                }
            }
            showReviewers();
        }
    }

    void onSaved() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
