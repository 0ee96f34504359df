/*
 * Hosts a FileCommentList for the file passed in the intent extras and returns that file to the
 * caller on back press. Each extra, including "ItemInfo", is passed on as the fragment's
 * arguments. Activity results go on to the fragment. A receiver for "com.cybezo.comment.add" is
 * registered only between onResume and onPause. While registered, it reloads the comments when a
 * broadcast message refers to this file.
 */
package com.cybezo.comments;

import android.app.Activity;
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
import com.cybezo.model.item.FileItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FileCommentListActivity extends BaseMessageDetailActivity {

    /**
     * Read from the extras in onCreate and used by the receiver to match broadcasts to this file.
     */
    FileItem file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        file = (FileItem) bundle.getSerializable("ItemInfo");
        setContentView(R.layout.layout_file_comment_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FileCommentList commentList = new FileCommentList();
        // The fragment reads "ItemInfo" from these arguments.
        commentList.setArguments(bundle);
        transaction.replace(R.id.comment_list, commentList);
        transaction.commit();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.comment), true, actionBarListener);
        return true;
    }

    @Override
    public void onBackPressed() {
        // If the comment fragment is present, back returns RESULT_OK with its file, which may hold
        // an updated comment count, in a one-item "updated_items" list instead of the default back
        // action.
        FileCommentList commentFragment = (FileCommentList) getSupportFragmentManager().findFragmentById(R.id.comment_list);
        if (commentFragment != null) {
            ArrayList<FileItem> list = new ArrayList<FileItem>();
            list.add(commentFragment.getFileItem());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("updated_items", list);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            // Finishes with any shared-element exit transition, so the result set above is
            // delivered.
            supportFinishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment_list);
        // Forwarded only to an attached FileCommentList, which handles the contact-picker result.
        if (fragment != null && fragment.isAdded() && fragment instanceof FileCommentList) {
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
                        // Only broadcasts whose object id ends in this file's id update the
                        // message and reload the comments.
                        if (!TextUtils.isEmpty(objectTypedId) && file != null
                                && objectTypedId.substring(objectTypedId.lastIndexOf("_") + 1).equals(file.getId().toString())
                                && commentList != null && commentList.isAdded() && commentList instanceof FileCommentList) {
                            // Runs only for a match: for file id 42, an object typed id such as
                            // "file_42" passes, since the text after the last underscore is "42".
                            updateMessage((Message) serializable);
                            ((FileCommentList)commentList).refreshComments();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the receiver is only active while the screen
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
