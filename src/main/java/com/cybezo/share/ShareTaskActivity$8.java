package com.cybezo.share;

import android.content.Context;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.utils.Utils;

class ShareTaskActivity$8 implements ShareChooserDialog.OnChooseItemClickListener {
   final ShareTaskActivity activity;

   ShareTaskActivity$8(ShareTaskActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onChooseItemClick(String channel) {
      // Clicks are ignored until a link is loaded.
      if (this.activity.sharedLink != null) {
         // A missing due_time is written back as "never_expire", so the link counts as never
         // expiring from then on.
         if (this.activity.sharedLink.due_time == null) {
            this.activity.sharedLink.due_time = "never_expire";
         }

         // Any other due_time must parse as a Long. An expired link is not shared, and a message
         // asks for it to be reset.
         if ("never_expire".equals(this.activity.sharedLink.due_time) || this.activity.sharedLink.due_time != null && !Utils.isExpired(Long.valueOf(this.activity.sharedLink.due_time))) {
            ShareTaskActivity.access$3200(this.activity, this.activity.sharedLink, channel);
         } else {
            MessageBoxFactory.showMessage((Context) this.activity, this.activity.getString(R.string.share_link_invalid_and_reset_permission));
         }

      }
   }
}
