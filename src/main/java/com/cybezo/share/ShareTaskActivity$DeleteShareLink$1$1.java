package com.cybezo.share;

/**
 * After "deleted" has been shown, the chooser closes and "delete" is reported.
 */
class ShareTaskActivity$DeleteShareLink$1$1 implements Runnable {
   final ShareTaskActivity$DeleteShareLink$1 owner;

   ShareTaskActivity$DeleteShareLink$1$1(ShareTaskActivity$DeleteShareLink$1 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.deleteLink.activity.chooserDialog.close();
      this.owner.deleteLink.activity.finishWithResult();
   }
}
