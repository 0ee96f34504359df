package com.cybezo.message;

import com.cybezo.framework.popwindowcallback.PopDialogCallBack;

/**
 * The type picked from the title's menu, by its label.
 */
class HomeMessageFragment$3 implements PopDialogCallBack {
    final HomeMessageFragment fragment;

    HomeMessageFragment$3(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index, String label) {
        fragment.showType(label);
    }

    @Override
    public void onDismiss() {
    }
}
