/*
 * Shows the comments for one message by placing a FileCommentListMessage built from the message
 * field into the comment_list container. A new intent replaces that message, rebuilds the fragment
 * and updates the message. Activity results go on to that fragment. A "com.cybezo.comment.add"
 * receiver, active only between onResume and onPause, refreshes the comments when a broadcast
 * names the same object.
 */
package com.cybezo.comments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.message.BaseMessageDetailActivity;
import com.cybezo.model.Message;

import java.io.Serializable;

public class FileCommentMessageActivity extends BaseMessageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detail_info);
        showCommentFragment();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the inherited message before the fragment is rebuilt, so the new
        // fragment and updateMessage use it.
        message = (Message) intent.getExtras().getSerializable("message");
        showCommentFragment();
        updateMessage(message);
    }

    /**
     * Builds a new fragment each time, so after onNewIntent the old list is replaced and not
     * reused.
     */
    private void showCommentFragment() {
        FileCommentListMessage commentListMessage = new FileCommentListMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        // Tells the fragment whether the message had unread items, true when its unread count is
        // above zero.
        bundle.putBoolean("has_unread_msg",message.getUnread_count()>0);
        commentListMessage.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.comment_list, commentListMessage);
        transaction.commit();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.comment), true, actionBarListener);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment_list);
        // Forwarded only to an attached FileCommentListMessage, which handles the file-choice
        // result.
        if (fragment != null && fragment.isAdded()&&fragment instanceof FileCommentListMessage) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.cybezo.comment.add")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Serializable serializable = bundle.getSerializable("message");
                    if (serializable != null && serializable instanceof Message) {
                        String objectTypedId = ((Message) serializable).getObject_typed_id();

                        Fragment commentList = getSupportFragmentManager().findFragmentById(R.id.comment_list);

                        // Unlike FileCommentListActivity, this compares the full object typed id
                        // with the current message's, so only the same object triggers a refresh.
                        if (!TextUtils.isEmpty(objectTypedId) && objectTypedId.equals(message.getObject_typed_id())
                                && commentList != null && commentList.isAdded() && commentList instanceof FileCommentListMessage) {
                            updateMessage((Message) serializable);
                            FileCommentListMessage comment=(FileCommentListMessage) commentList;
                            comment.refreshComments();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so broadcasts are only handled while the screen
        // is in front.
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
