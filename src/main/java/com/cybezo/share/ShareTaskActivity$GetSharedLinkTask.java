/*
 * Fetches the item's current link from the folder or file endpoint, chosen by itemInfo.isFolder. A
 * non-null link is stored as the activity's sharedLink first, and then the loading box closes and
 * the chooser opens.
 */
package com.cybezo.share;

import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Fetches the item's link. An item without one reports share_link_not_found_from_item to the
 * activity, which creates a link instead.
 */
class ShareTaskActivity$GetSharedLinkTask extends Task<DataTypes.SharedLink> {
   final ShareTaskActivity activity;

   ShareTaskActivity$GetSharedLinkTask(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object doTask() {
      NetworkManager manager = NetworkManager.initInstance(this.activity);
      if (this.activity.itemInfo.isFolder()) {
         return manager.getFolderShareInfo(this.activity.itemInfo.getId(), this.activity);
      }
      return manager.getFileShareInfo(this.activity.itemInfo.getId(), this.activity);
   }

   @Override
   public boolean onSuccess(DataTypes.SharedLink link) {
      // A null link does nothing in onSuccess and leaves the loading box as it is.
      if (link != null) {
         this.activity.sharedLink = link;
         MessageBoxFactory.dismissLoading();
         this.activity.showChooserDialog();
      }
      return true;
   }
}
