package com.cybezo.message;

import android.view.View;

/**
 * The action bar's back: behaves as the back key.
 */
class BaseMessageDetailActivity$1 implements View.OnClickListener {
    final BaseMessageDetailActivity activity;

    BaseMessageDetailActivity$1(BaseMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
