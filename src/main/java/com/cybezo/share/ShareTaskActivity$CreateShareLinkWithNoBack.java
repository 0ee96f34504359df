/*
 * Asks the server to share the item through shareFolder or shareFile, chosen by item type, with
 * the activity's shareAction. When the response holds a link, it becomes the activity's
 * sharedLink, the item is marked shared, the loading box closes and the chooser opens.
 */
package com.cybezo.share;

import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Creates a link for an item that has none, then opens the chooser with it.
 */
class ShareTaskActivity$CreateShareLinkWithNoBack extends Task<DataTypes.ShareResopnse> {
   final ShareTaskActivity activity;

   ShareTaskActivity$CreateShareLinkWithNoBack(ShareTaskActivity activity) {
      this.activity = activity;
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
      // A null response, or one without share_link, does nothing here: the loading box stays up
      // and no chooser opens.
      if (response != null && response.share_link != null) {
         this.activity.sharedLink = response.share_link;
         this.activity.itemInfo.setShared(1);
         MessageBoxFactory.dismissLoading();
         this.activity.showChooserDialog();
      }
      return true;
   }
}
