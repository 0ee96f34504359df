package com.cybezo.review;

import android.widget.EditText;

import com.cybezo.comments.AtTextWatcher;
import com.cybezo.framework.BaseActivity;

/**
 * The review's @-watcher: "@" opens the picker of groups and colleagues.
 */
class ReviewCommentList$3 extends AtTextWatcher {
    final ReviewCommentList list;

    ReviewCommentList$3(ReviewCommentList list, BaseActivity activity, EditText editText) {
        super(activity, editText);
        this.list = list;
    }
}
