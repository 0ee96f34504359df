/*
 * Pull-to-refresh on the version list hands the fragment's versionInfoTask to TaskBuilder to run
 * again.
 */
package com.cybezo.folderlist.originversion;

import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.widget.view.CustomRefreshLayout;

class OriginVersion$1 implements CustomRefreshLayout.OnRefreshListener {
    final OriginVersion fragment;

    OriginVersion$1(OriginVersion fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomRefreshLayout layout) {
        TaskBuilder.getInstance().startTask(fragment.versionInfoTask);
    }
}
