/*
 * Posted by onCreate when the intent brings no link. It shows a cancellable loading message, then
 * calls loadSharedLink, which queues the fetch step 500 ms later.
 */
package com.cybezo.share;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ShareTaskActivity$2 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$2(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      MessageBoxFactory.showLoading(this.activity, this.activity.getString(R.string.getting_sharelink), true, new ShareTaskActivity$2$1(this));
      this.activity.loadSharedLink();
   }
}
