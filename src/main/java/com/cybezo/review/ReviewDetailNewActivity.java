/*
 * Activity for one review message. It places a ReviewCommentList fragment in its layout, wires the
 * fragment's review info updates to its action bar and forwards activity results to it. A
 * denied-access network error replaces normal error handling with an invalid-review dialog. A new
 * intent swaps in a new message and a new fragment.
 */
package com.cybezo.review;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.message.BaseMessageDetailActivity;
import com.cybezo.model.Message;
import com.cybezo.network.NetworkException;

/**
 * Hosts the ReviewCommentList in the comment_list container. It listens for
 * "com.cybezo.comment.add" broadcasts only while resumed.
 */
public class ReviewDetailNewActivity extends BaseMessageDetailActivity {
    protected ReviewCommentList commentList;
    protected BaseMessageBox messageBox;
    private BroadcastReceiver receiver = new ReviewDetailNewActivity$3(this);

    // the review id is the numeric suffix of the typed object id
    final long getReviewId() {
        // For a typed id such as "a_7" this yields 7, the same parsing as in ReviewCommentList.
        return Long.parseLong(message.getObject_typed_id().substring(message.getObject_typed_id().lastIndexOf("_") + 1));
    }


    @Override
    public boolean onNetworkException(NetworkException e) {
        if (NetworkException.NetExcep.resource_access_denied.equals(e.getExceptionType())) {
            showInvalidDialog();
            // The access-denied case returns here, so super.onNetworkException is not called for
            // it.
            return true;
        }
        return super.onNetworkException(e);
    }

    protected void showCommentList() {
        if (message == null) {
            return;
        }
        // The fragment is created once per message: onNewIntent drops it, so a new message gets a
        // new fragment with its own arguments.
        if (commentList == null) {
            commentList = new ReviewCommentList();
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            bundle.putBoolean("has_unread_msg", message.getUnread_count() > 0);
            commentList.setArguments(bundle);
        }
        // The listener is set on every call, including when an existing fragment is reused.
        commentList.setReviewInfoUpdateListener(new ReviewDetailNewActivity$1(this));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace puts this fragment in the comment_list container in place of any fragment
        // already there.
        transaction.replace(R.id.comment_list, commentList);
        transaction.commit();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.review_detail), true, actionBarListener);
        return true;
    }

    protected void showInvalidDialog() {
        this.runOnUiThread(new ReviewDetailNewActivity$2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentList != null) {
            // Passes every result to the fragment, which refreshes comments or adds mentions
            // depending on the request code.
            commentList.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reviewdetail_new);
        showCommentList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry extras that hold a message.
        message = (Message) intent.getExtras().getSerializable("message");
        commentList = null;
        showCommentList();
        updateMessage(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cybezo.comment.add");
        registerReceiver(receiver, filter);
    }
}
