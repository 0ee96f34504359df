/*
 * Runnable that shows an error message box for a failed invite-link request, titled with the tips
 * string, with an ok button and the NetworkException's message as its body. It reaches the
 * fragment through callback.task and attaches the dialog to that fragment's child fragment manager
 * under the tag enterprise_up.
 */
package com.cybezo.contacts;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;
import com.cybezo.network.NetworkException;

class HomeContactBaseFragment$GetEnterpriseInviteLink$1$2 implements Runnable {
    final HomeContactBaseFragment$GetEnterpriseInviteLink$1 callback;
    final NetworkException exception;

    HomeContactBaseFragment$GetEnterpriseInviteLink$1$2(HomeContactBaseFragment$GetEnterpriseInviteLink$1 callback, NetworkException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        MessageBoxFactory.createMessageBox(this.callback.task.fragment.getString(R.string.tips), this.callback.task.fragment.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, this.exception.getMessage()).show(this.callback.task.fragment.getChildFragmentManager(), "enterprise_up");
    }
}
