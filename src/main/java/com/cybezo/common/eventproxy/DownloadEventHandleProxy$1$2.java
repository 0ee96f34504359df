/*
 * Runnable that, when run, shows a toast with the update_fail string on the activity reached
 * through outer.proxy.
 */
package com.cybezo.common.eventproxy;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class DownloadEventHandleProxy$1$2 implements Runnable {
    final DownloadEventHandleProxy$1 outer;

    DownloadEventHandleProxy$1$2(DownloadEventHandleProxy$1 this$1) {
        this.outer = this$1;
    }

    @Override
    public void run() {
        MessageBoxFactory.showToast(this.outer.proxy.activity, this.outer.proxy.activity.getString(R.string.update_fail));
    }
}
