/*
 * Click listener that opens the contact detail screen for the inviter of the review info it was
 * built with.
 */
package com.cybezo.review;

import android.content.Intent;
import android.view.View;

import com.cybezo.model.DataTypes;

/**
 * A tap on the inviter opens the inviter's contact detail.
 */
class ReviewCommentList$RequestReviewHolder$2 implements View.OnClickListener {
    final ReviewCommentList$RequestReviewHolder holder;
    final DataTypes.ReviewInfoBundle reviewInfo;

    ReviewCommentList$RequestReviewHolder$2(ReviewCommentList$RequestReviewHolder holder, DataTypes.ReviewInfoBundle reviewInfo) {
        this.holder = holder;
        this.reviewInfo = reviewInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The target is named by a string, so if that class is renamed or missing, nothing fails
        // until the tap.
        intent.setClassName(holder.list.activity, "com.cybezo.contacts.detail.ContactDetailActivity");
        // The inviter captured at construction; if review info loaded later has a different
        // inviter, this listener still sends the old one.
        intent.putExtra("contact", reviewInfo.inviter);
        holder.list.activity.startActivity(intent);
    }
}
