package com.cybezo;

import android.view.View;

/**
 * A tap on a tab of the tab bar.
 */
class MainActivity$1 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTabClicked(v);
    }
}
