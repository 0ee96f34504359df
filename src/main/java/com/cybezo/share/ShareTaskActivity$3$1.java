/*
 * Runs the activity's back-press handling, exactly as pressing back does, when it is invoked as a
 * callback.
 */
package com.cybezo.share;

class ShareTaskActivity$3$1 implements Runnable {
   final ShareTaskActivity$3 owner;

   ShareTaskActivity$3$1(ShareTaskActivity$3 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.activity.onBackPressed();
   }
}
