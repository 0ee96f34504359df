/*
 * Connects the chooser's three link buttons to the activity. Edit opens
 * SharePermissionsSettingActivity for a result with request code 11, create-new posts work to the
 * activity's handler, and delete goes to confirmUnshare.
 */
package com.cybezo.share;

import android.content.Intent;

import com.cybezo.model.DataTypes;

/**
 * The chooser's link buttons: edit the permissions (request 11), create a new link, or delete it.
 */
class ShareTaskActivity$10 implements ShareChooserDialog.OnEditSharelinkClickListener {
   final ShareTaskActivity activity;

   ShareTaskActivity$10(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEditClick() {
      Intent intent = new Intent(this.activity, SharePermissionsSettingActivity.class);
      intent.putExtra("ItemInfo", this.activity.itemInfo);
      intent.putExtra("SharedLink", this.activity.sharedLink);
      // The ShareAction extra is derived from the current link by
      // DataTypes.ShareAction.Instanceof.
      intent.putExtra("ShareAction", DataTypes.ShareAction.Instanceof(this.activity.sharedLink));
      // The activity's result handling must use this same request code, 11.
      this.activity.startActivityForResult(intent, 11);
   }

   @Override
   public void onCreateNewClick() {
      // Posted to the handler rather than run inline, so the creation starts after this click
      // callback returns.
      this.activity.handler.post(new ShareTaskActivity$10$1(this));
   }

   @Override
   public void onDeleteClick() {
      this.activity.confirmUnshare();
   }
}
