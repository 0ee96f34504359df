/*
 * Posted by onCreate when the intent already carries a link. It shows a cancellable loading
 * message and queues its next step on the handler 500 ms later.
 */
package com.cybezo.share;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ShareTaskActivity$3 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$3(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      MessageBoxFactory.showLoading(this.activity, this.activity.getString(R.string.getting_sharelink), true, new ShareTaskActivity$3$1(this));
      this.activity.handler.postDelayed(new ShareTaskActivity$3$2(this), 500L);
   }
}
