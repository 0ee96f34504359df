/*
 * Title bar icon listener: only the search action reacts, by entering message search; every other
 * icon is ignored.
 */
package com.cybezo.message;

import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;

/**
 * The search icon opens message search.
 */
class HomeMessageFragment$2 implements OnActionIconClickListener {
    final HomeMessageFragment fragment;

    HomeMessageFragment$2(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionIconClick(ActionIconBeen been) {
        if (been.action == Action.search) {
            fragment.enterSearch();
        }
    }
}
