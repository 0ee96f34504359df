/*
 * Shows a cancellable "creating share link" loading message on the share screen. It then queues
 * the next step on the activity's handler.
 */
package com.cybezo.share;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ShareTaskActivity$10$1 implements Runnable {
   final ShareTaskActivity$10 owner;

   ShareTaskActivity$10$1(ShareTaskActivity$10 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageBoxFactory.showLoading(this.owner.activity, this.owner.activity.getString(R.string.creating_sharelink), true, new ShareTaskActivity$10$1$1(this));
      this.owner.activity.handler.post(new ShareTaskActivity$10$1$2(this));
   }
}
