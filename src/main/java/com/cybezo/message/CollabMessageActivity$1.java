/*
 * Accept button click: calls acceptCollab, which shows a loading box and starts the accept task.
 */
package com.cybezo.message;

import android.view.View;

/**
 * The accept button.
 */
class CollabMessageActivity$1 implements View.OnClickListener {
    final CollabMessageActivity activity;

    CollabMessageActivity$1(CollabMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.acceptCollab();
    }
}
