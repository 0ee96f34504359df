package com.cybezo.share;

/**
 * The link was deleted on the permissions screen: the chooser closes and "delete" is reported.
 */
class ShareTaskActivity$5 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$5(ShareTaskActivity activity) {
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
