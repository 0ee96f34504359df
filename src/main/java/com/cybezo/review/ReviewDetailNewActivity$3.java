/*
 * Broadcast receiver on the review detail screen. It handles a received Message only when its
 * object typed id matches the screen's own message. In that case it first updates the screen's
 * message and then reloads the comment list.
 */
package com.cybezo.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cybezo.model.Message;

/**
 * A new comment on this review's message: the message is updated and the comments reloaded.
 */
class ReviewDetailNewActivity$3 extends BroadcastReceiver {
    final ReviewDetailNewActivity activity;

    ReviewDetailNewActivity$3(ReviewDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent.getSerializableExtra("message");
        // Ignores a missing extra or one of another type, and any broadcast that arrives before
        // the screen has a message to compare against.
        if (!(extra instanceof Message) || activity.message == null) {
            return;
        }
        Message message = (Message) extra;
        // An empty id never matches. The comment list must be added to its activity, so the
        // refresh never runs on a detached fragment.
        if (!TextUtils.isEmpty(message.getObject_typed_id()) && message.getObject_typed_id().equals(activity.message.getObject_typed_id())
                && activity.commentList != null && activity.commentList.isAdded()) {
            // The message is updated before the comments are refreshed.
            activity.updateMessage(message);
            activity.commentList.refreshComments();
        }
    }
}
