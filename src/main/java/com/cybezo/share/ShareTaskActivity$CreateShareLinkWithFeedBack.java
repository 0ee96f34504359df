/*
 * Asks the server to share the activity's item through shareFolder or shareFile, chosen by item
 * type, with the activity's current shareAction. When the response carries a link, it replaces the
 * activity's sharedLink and the item is marked shared. Either way, the created flag goes to a
 * runnable on the UI thread.
 */
package com.cybezo.share;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Creates another link for the item from the chooser and tells whether it worked.
 */
class ShareTaskActivity$CreateShareLinkWithFeedBack extends Task<DataTypes.ShareResopnse> {
   final ShareTaskActivity activity;
   /**
    * Holds the same activity as the activity field.
    */
   final ShareTaskActivity host;

   ShareTaskActivity$CreateShareLinkWithFeedBack(ShareTaskActivity activity) {
      this.activity = activity;
      this.host = activity;
   }

   @Override
   public Object doTask() {
      NetworkManager manager = NetworkManager.initInstance(this.activity);
      if (this.activity.itemInfo.isFolder()) {
         return manager.shareFolder(this.activity.itemInfo.getId(), this.activity.shareAction, this.activity);
      }
      return manager.shareFile(this.activity.itemInfo.getId(), this.activity.shareAction, this.activity);
   }

   @Override
   public boolean onSuccess(DataTypes.ShareResopnse response) {
      // A response whose share_link is null counts as not created, the same as a null response,
      // and leaves sharedLink unchanged.
      boolean created = response != null && response.share_link != null;
      if (created) {
         this.activity.sharedLink = response.share_link;
         this.activity.itemInfo.setShared(1);
      }
      // The outcome is handed to the UI thread for both success and failure.
      this.activity.runOnUiThread(new ShareTaskActivity$CreateShareLinkWithFeedBack$1(this, created));
      return true;
   }
}
