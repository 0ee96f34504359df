package com.cybezo.share;

import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Deletes the link on the server; the result is true when it was deleted.
 */
class ShareTaskActivity$DeleteShareLink extends Task<Boolean> {
   final ShareTaskActivity activity;

   ShareTaskActivity$DeleteShareLink(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object doTask() {
      return NetworkManager.initInstance(this.activity).unshareLink(this.activity.sharedLink, this.activity);
   }

   @Override
   public boolean onSuccess(Boolean result) {
      this.activity.handler.post(new ShareTaskActivity$DeleteShareLink$1(this, result));
      return true;
   }
}
