/*
 * Click listener for the picker's "ok" action; it calls finishWithSelection, which returns the
 * picked items as the result.
 */
package com.cybezo.search;

import android.view.View;

/**
 * "ok" hands the picked ones back.
 */
class BaseSearchableActivity$1 implements View.OnClickListener {
    final BaseSearchableActivity activity;

    BaseSearchableActivity$1(BaseSearchableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithSelection();
    }
}
