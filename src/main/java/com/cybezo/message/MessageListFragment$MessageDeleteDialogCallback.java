/*
 * Confirmation callback for deleting one message row. Whenever the dialog closes, it puts the
 * row's normal background back. When the confirm entry is picked, it runs a background task that
 * sends the ids stored in the bundle to the server. After the task succeeds, it removes the row
 * from the fragment's adapter and shows the empty page if no rows remain.
 */
package com.cybezo.message;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.SimpleBucketCallback;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.List;

class MessageListFragment$MessageDeleteDialogCallback extends SimplePopDialogCallBack {
    final MessageListFragment fragment;
    /**
     * Adapter index of the row shown as pressed; the same index is used to restore that row's
     * background and to remove the row after the delete.
     */
    int position;

    public MessageListFragment$MessageDeleteDialogCallback(MessageListFragment fragment, Bundle bundle, int position) {
        super(bundle);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        fragment.setItemBackground(position, R.drawable.listview_item_bg);
    }

    @Override
    public void onItemClick(int index, String label) {
        // The background is reset for any choice, not only in onDismiss, so the highlight clears
        // even when an item is picked.
        fragment.setItemBackground(position, R.drawable.listview_item_bg);
        // Only index 1 starts the delete; any other index just closes the dialog with the
        // background restored.
        if (index == 1) {
            TaskBuilder.getInstance().startTask(new SimpleBucketCallback((BaseActivity) fragment.getActivity()) {
                public Object doTask() throws NetworkException {
                    // A failure is thrown on, so onFailure shows it and the row stays.
                    final NetworkException[] error = new NetworkException[1];
                    // The handler cannot assign a local variable, so it stores the error in the
                    // one-slot array for doTask to read once the call returns.
                    NetworkManager.initInstance(activity).deleteMessages(bundle.getLongArray("message_ids"), new ExceptionHandleCallBack() {
                        public boolean handleException(NetworkException e) {
                            error[0] = e;
                            return true;
                        }
                    });
                    if (error[0] != null) {
                        throw error[0];
                    }
                    return null;
                }

                // Runs only when doTask returned without throwing, so the row disappears only
                // after the server call reported no error.
                public void onSuccess(List bucketResults) {
                    fragment.adapter.removeItem(position);
                    if (fragment.adapter.getCount() <= 0) {
                        fragment.showEmptyPage();
                    }
                }
            }, bundle);
        }
    }

}
