/*
 * Refresh listener that, on pull-down, runs the core's search again with the current keyword.
 */
package com.cybezo.search.common;

import com.cybezo.widget.view.CustomRefreshLayout;

/**
 * Pulling down searches the keyword again.
 */
class BaseSearchCore$1 implements CustomRefreshLayout.OnRefreshListener {
    final BaseSearchCore core;

    BaseSearchCore$1(BaseSearchCore core) {
        this.core = core;
    }

    @Override
    public void onRefresh(CustomRefreshLayout layout) {
        core.search(core.getKeyword());
    }
}
