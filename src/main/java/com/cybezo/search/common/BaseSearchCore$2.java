package com.cybezo.search.common;

import com.cybezo.widget.view.CustomRefreshLayout;

/**
 * Scrolling to the end loads the next page.
 */
class BaseSearchCore$2 implements CustomRefreshLayout.OnLoadListener {
    final BaseSearchCore core;

    BaseSearchCore$2(BaseSearchCore core) {
        this.core = core;
    }

    @Override
    public void onLoad() {
        core.loadMore();
    }
}
