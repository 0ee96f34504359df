/*
 * Starts the activity's deleteLinkTask with this callback's bundle only when the clicked text
 * equals the ok string; any other choice does nothing.
 */
package com.cybezo.share;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * Answer of "delete this link?": OK deletes it on the server.
 */
class ShareTaskActivity$7 extends SimplePopDialogCallBack {
   final ShareTaskActivity activity;

   ShareTaskActivity$7(ShareTaskActivity activity, Bundle bundle) {
      super(bundle);
      this.activity = activity;
   }

   @Override
   public void onItemClick(int index, String text) {
      // Matches on the button's label rather than its index, so the order of the buttons does not
      // matter.
      if (this.activity.getString(R.string.ok).equals(text)) {
         TaskBuilder.getInstance().startTask(this.activity.deleteLinkTask, this.bundle);
      }
   }
}
