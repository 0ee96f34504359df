package com.cybezo.share;

/**
 * Cancelling the chooser closes the screen with its result.
 */
class ShareTaskActivity$9 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$9(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.finishWithResult();
   }
}
