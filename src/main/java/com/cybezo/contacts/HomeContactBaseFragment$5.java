package com.cybezo.contacts;

import android.view.View;

/**
 * Keeps taps on the search area from reaching the list below it.
 */
class HomeContactBaseFragment$5 implements View.OnClickListener {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$5(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
