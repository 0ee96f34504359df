/*
 * Error callback for the invite-link request that moves the error report onto the UI thread.
 */
package com.cybezo.contacts;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * Shows the failure on the main thread.
 */
class HomeContactBaseFragment$GetEnterpriseInviteLink$1 implements ExceptionHandleCallBack {
    final HomeContactBaseFragment$GetEnterpriseInviteLink task;

    HomeContactBaseFragment$GetEnterpriseInviteLink$1(HomeContactBaseFragment$GetEnterpriseInviteLink task) {
        this.task = task;
    }

    @Override
    public boolean handleException(NetworkException e) {
        // The request runs from the task's doTask, so the error is passed to runOnUiThread with
        // this callback rather than handled in place.
        task.fragment.runOnUiThread(new HomeContactBaseFragment$GetEnterpriseInviteLink$1$2(this, e));
        return true;
    }
}
