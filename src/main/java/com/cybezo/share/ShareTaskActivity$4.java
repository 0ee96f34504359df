/*
 * Starts the activity's getSharedLinkTask through the shared TaskBuilder with a null bundle and
 * true as the third argument, wrapped as a Runnable that can be posted.
 */
package com.cybezo.share;

import com.cybezo.taskpoll.TaskBuilder;

class ShareTaskActivity$4 implements Runnable {
   final ShareTaskActivity activity;

   ShareTaskActivity$4(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      TaskBuilder.getInstance().startTask(this.activity.getSharedLinkTask, null, true);
   }
}
