package com.cybezo.share;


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
         // A missing due_time means the link never expires. Any other due_time must parse as a
         // Long (seconds). An expired link is not shared, and a message asks for it to be reset.
         if (this.activity.sharedLink.due_time == null || !Utils.isExpired(Utils.toDueTime(Long.valueOf(this.activity.sharedLink.due_time)))) {
            this.activity.shareToChannel(this.activity.sharedLink, channel);
         } else {
            MessageBoxFactory.showMessage(this.activity, this.activity.getString(R.string.share_link_invalid_and_reset_permission));
         }

      }
   }
}
