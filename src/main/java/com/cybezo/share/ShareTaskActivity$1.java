/*
 * Listens for the result of a QQ share started by ShareTaskActivity. A failure shows a message and
 * closes the share screen with its result, success only records an analytics event, and cancelling
 * does nothing.
 */
package com.cybezo.share;


import com.cybezo.analysis.AnalysisManager;
import com.cybezo.analysis.EventType;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareTaskActivity$1 implements IUiListener {
   final ShareTaskActivity activity;

   ShareTaskActivity$1(ShareTaskActivity activity) {
      this.activity = activity;
   }

   /**
    * The screen stays open on cancel, unlike on error.
    */
   @Override
   public void onCancel() {
   }

   @Override
   public void onError(UiError error) {
      MessageBoxFactory.showMessage(this.activity, this.activity.getString(R.string.qq_share_failed));
      this.activity.finishWithResult();
   }

   @Override
   public void onComplete(Object response) {
      AnalysisManager.trackEvent(this.activity.getContext(), EventType.event_share_sent_qq);
   }
}
