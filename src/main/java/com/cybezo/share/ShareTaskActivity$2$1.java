package com.cybezo.share;

/**
 * Cancelling the loading box while the link is fetched stops the fetch and closes the screen.
 */
class ShareTaskActivity$2$1 implements Runnable {
   final ShareTaskActivity$2 owner;

   ShareTaskActivity$2$1(ShareTaskActivity$2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.activity.onBackPressed();
   }
}
