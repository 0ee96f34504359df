/*
 * Action bar callback: the first action runs the activity's onBackPressed, the same path as the
 * back key, and the second does nothing.
 */
package com.cybezo.message;

import android.view.View;

import com.cybezo.actionbar.ActionBarHelperNew;

/**
 * The action bar's back: behaves as the back key.
 */
class BaseMessageDetailActivity$1 implements ActionBarHelperNew.ActionCallback {
    final BaseMessageDetailActivity activity;

    BaseMessageDetailActivity$1(BaseMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionOneClicked(View v, int position) {
        activity.onBackPressed();
    }

    @Override
    public void onActionTwoClicked(View v, int position) {
    }
}
