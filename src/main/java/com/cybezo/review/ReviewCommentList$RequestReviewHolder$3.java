/*
 * Click listener for a file row. It opens the tapped file through the list, together with every
 * item of the review converted to a FileItem as its sibling list.
 */
package com.cybezo.review;

import android.view.View;

import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.review.holder.ReviewDetailFileInfoHolder;

import java.util.ArrayList;

/**
 * A tap on a file row opens the file, with the review's files as its siblings.
 */
class ReviewCommentList$RequestReviewHolder$3 implements View.OnClickListener {
    final ReviewCommentList$RequestReviewHolder holder;
    final DataTypes.BaseItems items;

    ReviewCommentList$RequestReviewHolder$3(ReviewCommentList$RequestReviewHolder holder, DataTypes.BaseItems items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must be a ReviewDetailFileInfoHolder; any other tag throws
        // ClassCastException.
        FileItem item = ((ReviewDetailFileInfoHolder) v.getTag()).item;
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        // The sibling list is rebuilt on every tap, and keeps the order of items.items.
        for (int i = 0; i < items.items.size(); i++) {
            files.add(items.items.get(i).convertToFile());
        }
        holder.list.openFileItem(item, files);
    }
}
