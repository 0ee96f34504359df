package com.cybezo.contacts;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh loads the list from the server again.
 */
class HomeContactBaseFragment$3 implements SwipeRefreshLayout.OnRefreshListener {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$3(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshContacts();
    }
}
