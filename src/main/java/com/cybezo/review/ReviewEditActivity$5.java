/*
 * Click listener for the remove button on one reviewer row; it removes the contact captured when
 * the row was built.
 */
package com.cybezo.review;

import android.view.View;

import com.cybezo.model.Contact;

/**
 * A reviewer row's remove button.
 */
class ReviewEditActivity$5 implements View.OnClickListener {
    final ReviewEditActivity activity;
    final Contact val$contact;

    ReviewEditActivity$5(ReviewEditActivity activity, Contact contact) {
        this.activity = activity;
        this.val$contact = contact;
    }

    @Override
    public void onClick(View v) {
        activity.removeReviewer(val$contact);
    }
}
