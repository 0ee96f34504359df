/*
 * Runs as a cancel callback and cancels the activity's createLinkWithFeedBackTask by its task id
 * through the shared TaskBuilder, reaching the activity through two owner links.
 */
package com.cybezo.share;

import com.cybezo.taskpoll.TaskBuilder;

/**
 * Cancelling the "creating" box stops the creation.
 */
class ShareTaskActivity$10$1$1 implements Runnable {
   final ShareTaskActivity$10$1 owner;

   ShareTaskActivity$10$1$1(ShareTaskActivity$10$1 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      TaskBuilder.getInstance().cancelTask(this.owner.owner.activity.createLinkWithFeedBackTask.getTaskId());
   }
}
