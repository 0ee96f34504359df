/*
 * A background task that loads the share link by id and hands it to ShareMessageActivity.showLink.
 */
package com.cybezo.message;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * getSharedLink(id); a failure is shown by the screen.
 */
class ShareMessageActivity$2 extends Task<DataTypes.SharedLink> {
    final ShareMessageActivity activity;
    private final long linkId;

    ShareMessageActivity$2(ShareMessageActivity activity, long linkId) {
        this.activity = activity;
        this.linkId = linkId;
    }

    @Override
    public Object doTask() throws NetworkException {
        return NetworkManager.initInstance(activity).getSharedLink(linkId, null, activity);
    }

    @Override
    public boolean onSuccess(DataTypes.SharedLink result) {
        // showLink accepts null. It then only hides the loading view and leaves the save button
        // hidden.
        activity.showLink(result);
        return true;
    }
}
