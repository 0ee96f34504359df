/*
 * Sends taps on the share screen's save button to ShareMessageActivity.saveItem.
 */
package com.cybezo.message;

import android.view.View;

/**
 * The save button.
 */
class ShareMessageActivity$1 implements View.OnClickListener {
    final ShareMessageActivity activity;

    ShareMessageActivity$1(ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveItem();
    }
}
