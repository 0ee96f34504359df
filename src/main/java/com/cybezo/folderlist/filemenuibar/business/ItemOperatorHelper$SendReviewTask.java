/*
 * Last step of a review: doTask builds a SendReviewAction from the bundle's name, typed item ids
 * and single reviewer id. It sends the action in the background and rethrows any error
 * handleException recorded. Success shows the review_sent message; a failure goes to the
 * activity's handleException.
 */
package com.cybezo.folderlist.filemenuibar.business;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Starts the review of "ItemIDS", named "name", with the chosen "reviewer".
 */
class ItemOperatorHelper$SendReviewTask extends Task<DataTypes.ReviewResponse> implements ExceptionHandleCallBack {
    final BaseActivity activity;
    /**
     * Last error reported during sendReviewAction; null while the call succeeds.
     */
    private NetworkException error;

    ItemOperatorHelper$SendReviewTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doTask() throws NetworkException {
        DataTypes.SendReviewAction action = new DataTypes.SendReviewAction();
        action.name = bundle.getString("name");
        action.item_typed_ids = bundle.getStringArray("ItemIDS");
        // Exactly one reviewer: the id ReviewerPicked stored under "reviewer".
        action.reviewer_ids = new long[]{bundle.getLong("reviewer")};
        DataTypes.ReviewResponse response = NetworkManager.initInstance(activity).sendReviewAction(action, this);
        // Rethrowing turns the recorded error into doTask's exception instead of a null response.
        if (error != null) {
            throw error;
        }
        return response;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        error = exception;
        return true;
    }

    @Override
    public boolean onSuccess(DataTypes.ReviewResponse result) {
        MessageBoxFactory.showSuccess(activity.getString(R.string.review_sent));
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        activity.handleException(e);
    }
}
