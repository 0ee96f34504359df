/*
 * Loads the file's versions in the background and swaps them into the fragment. doTask turns the
 * network call's error callback into a thrown NetworkException, so a failure reaches the task
 * framework as an exception rather than as a null bundle. onSuccess and onFailure both hide the
 * loading view and stop the refresh spinner.
 */
package com.cybezo.folderlist.originversion;

import android.view.View;

import com.cybezo.model.DataTypes;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

class OriginVersion$GetOriginVersionInfo extends Task<Object> {
    final OriginVersion fragment;

    OriginVersion$GetOriginVersionInfo(OriginVersion fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doTask() throws NetworkException {
        // A one-slot array, because the anonymous callback can only write through an effectively
        // final local.
        final NetworkException[] error = new NetworkException[1];
        DataTypes.FileVersionBundle bundle = NetworkManager.initInstance(fragment.getActivity())
                .getFileVersions(fragment.fileItem.getId(), new ExceptionHandleCallBack() {
                    @Override
                    public boolean handleException(NetworkException e) {
                        error[0] = e;
                        // Marks the error as handled here; it is reported by rethrowing it below
                        // instead.
                        return true;
                    }
                });
        if (error[0] != null)
            throw error[0];
        return bundle;
    }

    @Override
    public boolean onSuccess(Object result) {
        // The fragment may have lost its activity by the time the result arrives, and its views
        // are then left alone.
        if (fragment.getActivity() == null)
            return false;
        // Set before notifying, so the redraw and later row taps see the new versions.
        fragment.versionBundle = (DataTypes.FileVersionBundle) result;
        fragment.adapter.notifyDataSetChanged();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        if (fragment.getActivity() == null)
            return;
        // Loading indicators end on failure too, so a failed pull-to-refresh does not leave the
        // spinner running. The error then goes to the host's default handling, which needs the
        // host to be a BaseActivity.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshLayout.finishRefresh();
        ((com.cybezo.framework.BaseActivity) fragment.getActivity()).handleException(e);
    }
}
