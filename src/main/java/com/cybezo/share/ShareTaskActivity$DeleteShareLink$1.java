/*
 * Runs with the result of deleting a share link. When the result is true, it marks the activity as
 * deleted and sets the item's shared value to 0. It then shows a success message with a follow-up
 * callback. A false result does nothing.
 */
package com.cybezo.share;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ShareTaskActivity$DeleteShareLink$1 implements Runnable {
   final ShareTaskActivity$DeleteShareLink deleteLink;
   final Object result;

   ShareTaskActivity$DeleteShareLink$1(ShareTaskActivity$DeleteShareLink deleteLink, Object result) {
      this.deleteLink = deleteLink;
      this.result = result;
   }

   @Override
   public void run() {
      if ((Boolean)this.result) {
         // With deleted set, finishWithResult reports "delete" even if an edit also happened.
         this.deleteLink.activity.deleted = true;
         this.deleteLink.activity.itemInfo.setShared(0);
         MessageBoxFactory.showMessage(this.deleteLink.activity, this.deleteLink.activity.getString(R.string.delete_share_link_success), new ShareTaskActivity$DeleteShareLink$1$1(this));
      }

   }
}
