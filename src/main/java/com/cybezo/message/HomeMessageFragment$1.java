package com.cybezo.message;

import android.view.View;

/**
 * A tap on the title offers the message types.
 */
class HomeMessageFragment$1 implements View.OnClickListener {
    final HomeMessageFragment fragment;

    HomeMessageFragment$1(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTypeMenu();
    }
}
