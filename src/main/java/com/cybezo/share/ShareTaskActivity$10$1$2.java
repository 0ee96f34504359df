/*
 * Starts the activity's createLinkWithFeedBackTask through the shared TaskBuilder, with a null
 * bundle and true as the third argument, reaching the activity through its owner chain.
 */
package com.cybezo.share;

import com.cybezo.taskpoll.TaskBuilder;

class ShareTaskActivity$10$1$2 implements Runnable {
   final ShareTaskActivity$10$1 owner;

   ShareTaskActivity$10$1$2(ShareTaskActivity$10$1 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      TaskBuilder.getInstance().startTask(this.owner.owner.activity.createLinkWithFeedBackTask, null, true);
   }
}
