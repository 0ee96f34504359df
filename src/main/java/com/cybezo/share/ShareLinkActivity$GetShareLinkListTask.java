/*
 * Fetches one page of the item's links from the folder or file endpoint, chosen by item type, and
 * hands it to the activity's list fragment. The page number comes from the task bundle's
 * pageNumber and defaults to 1.
 */
package com.cybezo.share;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Loads page "pageNumber" of the item's links into the list; page 1 replaces the list.
 */
class ShareLinkActivity$GetShareLinkListTask extends Task<DataTypes.GetShareLinksResponse> {
   final ShareLinkActivity activity;
   private int page;

   ShareLinkActivity$GetShareLinkListTask(ShareLinkActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object doTask() {
      // Kept in a field because onSuccess needs it to tell page 1, which replaces the list, from
      // later pages.
      page = this.bundle.getInt("pageNumber", 1);
      NetworkManager manager = NetworkManager.initInstance(this.activity);
      if (this.activity.itemInfo.isFolder()) {
         return manager.getFolderShareLinks(this.activity.itemInfo.getId(), page, this.activity);
      }
      return manager.getFileShareLinks(this.activity.itemInfo.getId(), page, this.activity);
   }

   @Override
   public boolean onSuccess(DataTypes.GetShareLinksResponse response) {
      if (response != null) {
         // The total, the links and the page count go to the fragment in this order; a null
         // response leaves the list as it was.
         this.activity.listFragment.setItemInfo(this.activity.itemInfo, response.total_count);
         this.activity.listFragment.onLinksLoaded(response.share_links, page == 1);
         this.activity.listFragment.onLoadResult(page, response.page_count);
      }
      return true;
   }
}
