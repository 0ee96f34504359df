package com.cybezo.comments;

import android.view.View;
import android.widget.AdapterView;

import com.cybezo.model.Review;

/**
 * A long press on a comment row asks to delete it, when the adapter says the user may.
 */
class CommentList$2 implements AdapterView.OnItemLongClickListener {
    final CommentList list;

    CommentList$2(CommentList list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - list.listView.getHeaderViewsCount();
        Review review = list.adapter.getReview(index);
        if (review != null && list.adapter.canDelete(review)) {
            list.confirmDeleteReview(index);
            return true;
        }
        return false;
    }
}
