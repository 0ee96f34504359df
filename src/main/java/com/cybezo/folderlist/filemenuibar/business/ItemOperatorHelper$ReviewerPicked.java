/*
 * Handles the reviewer menu built by ReviewersTask. The clicked index selects the contact at the
 * same position, and its id is added to the shared bundle as "reviewer". SendReviewTask then
 * starts with that bundle, which still carries ItemIDS and name.
 */
package com.cybezo.folderlist.filemenuibar.business;

import android.os.Bundle;

import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.Contact;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The reviewer chosen: the review is sent.
 */
class ItemOperatorHelper$ReviewerPicked extends SimplePopDialogCallBack {
    final BaseActivity activity;
    final ArrayList<Contact> val$reviewers;

    ItemOperatorHelper$ReviewerPicked(Bundle bundle, BaseActivity activity, ArrayList<Contact> reviewers) {
        super(bundle);
        this.activity = activity;
        this.val$reviewers = reviewers;
    }

    @Override
    public void onItemClick(int index, String text) {
        bundle.putLong("reviewer", val$reviewers.get(index).getId());
        TaskBuilder.getInstance().startTask(new ItemOperatorHelper$SendReviewTask(activity), bundle);
    }
}
