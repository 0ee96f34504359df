/*
 * Mention watcher for the review's comment field. When "@" is typed, it opens
 * BaseSearchableActivity for a result, passing the review id so the picker can list that review's
 * people.
 */
package com.cybezo.review;

import android.content.Intent;
import android.widget.EditText;

import com.cybezo.comments.AtTextWatcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.search.BaseSearchableActivity;

/**
 * The review's @-watcher: "@" opens the picker of groups and colleagues.
 */
class ReviewCommentList$3 extends AtTextWatcher {
    final ReviewCommentList list;

    ReviewCommentList$3(ReviewCommentList list, BaseActivity activity, EditText editText) {
        super(activity, editText);
        this.list = list;
    }

    @Override
    protected void onAtTyped() {
        Intent intent = new Intent(activity, BaseSearchableActivity.class);
        intent.putExtra("review_id", list.getReviewId());
        // The result returns to this activity with request code 3, so its result handler has to
        // check for that same code.
        activity.startActivityForResult(intent, 3);
    }
}
