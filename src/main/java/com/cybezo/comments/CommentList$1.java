package com.cybezo.comments;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a comment row mentions its author in the input.
 */
class CommentList$1 implements AdapterView.OnItemClickListener {
    final CommentList list;

    CommentList$1(CommentList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        list.mentionReviewer(position - list.listView.getHeaderViewsCount());
    }
}
