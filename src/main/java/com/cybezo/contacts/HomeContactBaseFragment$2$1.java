/*
 * When run, this reaches the fragment through the enclosing listener and ends its search mode.
 */
package com.cybezo.contacts;

/**
 * Closing the search bar leaves search.
 */
class HomeContactBaseFragment$2$1 implements Runnable {
    final HomeContactBaseFragment$2 listener;

    HomeContactBaseFragment$2$1(HomeContactBaseFragment$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.exitSearch();
    }
}
