package com.cybezo.folderlist.filemenuibar.business;

import com.cybezo.network.NetworkException;

/**
 * Progress of an item operation: onStart before the request, onSuccess with its result (off the
 * UI thread), onError when it fails.
 */
public interface ItemOperatorCallback {
    boolean onStart();

    boolean onSuccess(Object result);

    void onError(NetworkException exception);
}
