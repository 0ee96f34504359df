package com.cybezo.search;

/**
 * The search bar's cancel leaves the search.
 */
class BaseSearchableActivity$3 implements Runnable {
    final BaseSearchableActivity activity;

    BaseSearchableActivity$3(BaseSearchableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitSearch();
    }
}
