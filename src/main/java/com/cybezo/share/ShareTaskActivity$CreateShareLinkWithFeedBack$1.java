/*
 * Handles the Boolean result of creating a share link with feedback. On success it refreshes or
 * opens the chooser dialog with the new link and shows a confirmation whose callback runs next.
 * Any other outcome dismisses the loading message and finishes the screen without setting a
 * result.
 */
package com.cybezo.share;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class ShareTaskActivity$CreateShareLinkWithFeedBack$1 implements Runnable {
   final ShareTaskActivity$CreateShareLinkWithFeedBack feedBack;
   final Object result;

   ShareTaskActivity$CreateShareLinkWithFeedBack$1(ShareTaskActivity$CreateShareLinkWithFeedBack feedBack, Object result) {
      this.feedBack = feedBack;
      this.result = result;
   }

   @Override
   public void run() {
      // The result must be a non-null true, the task's host must be set and the activity must hold
      // a link. Failing any one of these takes the else branch.
      if (this.result != null && (Boolean)this.result && this.feedBack.host != null && this.feedBack.activity.sharedLink != null) {
         this.feedBack.activity.chooserDialog.showLinkInfo(this.feedBack.activity.sharedLink);
         this.feedBack.activity.showChooserDialog();
         MessageBoxFactory.showMessage(this.feedBack.activity, this.feedBack.activity.getString(R.string.created_sharelink), new ShareTaskActivity$CreateShareLinkWithFeedBack$1$1(this));
      } else {
         MessageBoxFactory.dismissLoading();
         this.feedBack.activity.finish();
      }
   }
}
