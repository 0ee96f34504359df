package com.cybezo.share;

/**
 * The link was sent to colleagues: the chooser closes and the screen reports back.
 */
class ShareTaskActivity$6 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$6(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (this.activity.chooserDialog != null) {
         this.activity.chooserDialog.close();
      }
      this.activity.finishWithResult();
   }
}
