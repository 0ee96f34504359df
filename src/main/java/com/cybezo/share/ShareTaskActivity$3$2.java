package com.cybezo.share;

import com.cybezo.dialog.MessageBoxFactory;

/**
 * The link was passed in: the chooser opens with it.
 */
class ShareTaskActivity$3$2 implements Runnable {
   final ShareTaskActivity$3 owner;

   ShareTaskActivity$3$2(ShareTaskActivity$3 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageBoxFactory.dismissLoading();
      this.owner.activity.showChooserDialog();
   }
}
