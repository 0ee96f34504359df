/*
 * A Runnable that dismisses the loading box held by MessageBoxFactory; it keeps a reference to the
 * runnable that created it.
 */
package com.cybezo.share;

import com.cybezo.dialog.MessageBoxFactory;

/**
 * After "created" has been shown, the "creating" box closes.
 */
class ShareTaskActivity$CreateShareLinkWithFeedBack$1$1 implements Runnable {
   final ShareTaskActivity$CreateShareLinkWithFeedBack$1 owner;

   ShareTaskActivity$CreateShareLinkWithFeedBack$1$1(ShareTaskActivity$CreateShareLinkWithFeedBack$1 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageBoxFactory.dismissLoading();
   }
}
