/*
 * Click listener for the "all files" link. It starts ReviewDetailFileList with the review's items,
 * the list's current review info and the review id.
 */
package com.cybezo.review;

import android.content.Intent;
import android.view.View;

import com.cybezo.model.DataTypes;

/**
 * The "all N files" link opens the review's file list.
 */
class ReviewCommentList$RequestReviewHolder$5 implements View.OnClickListener {
    final ReviewCommentList$RequestReviewHolder holder;
    final DataTypes.BaseItems items;

    ReviewCommentList$RequestReviewHolder$5(ReviewCommentList$RequestReviewHolder holder, DataTypes.BaseItems items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.list.activity, ReviewDetailFileList.class);
        // These extra keys must match the ones ReviewDetailFileList reads. reviewInfo is read when
        // the link is tapped, while items is fixed when the listener is made.
        intent.putExtra("ItemLists", items);
        intent.putExtra("review_detail", holder.list.reviewInfo);
        intent.putExtra("review_id", holder.list.getReviewId());
        holder.list.activity.startActivity(intent);
    }
}
