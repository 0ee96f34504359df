package com.cybezo.share;

import com.cybezo.dialog.MessageBoxFactory;

/**
 * After an error the loading box closes; with no link to show, the screen closes too.
 */
class ShareTaskActivity$11 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$11(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      MessageBoxFactory.dismissLoading();
      if (this.activity.sharedLink == null) {
         this.activity.finishWithResult();
      }
   }
}
