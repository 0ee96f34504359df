/*
 * Given to the search bar as its close action; running it leaves search through exitSearch.
 */
package com.cybezo.message;

/**
 * Closing the search bar leaves search.
 */
class HomeMessageFragment$4 implements Runnable {
    final HomeMessageFragment fragment;

    HomeMessageFragment$4(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.exitSearch();
    }
}
