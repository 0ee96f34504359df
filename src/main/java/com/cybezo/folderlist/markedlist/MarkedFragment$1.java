package com.cybezo.folderlist.markedlist;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * A failed folder list request goes to the fragment's error handling.
 */
class MarkedFragment$1 implements ExceptionHandleCallBack {
    final MarkedFragment fragment;

    MarkedFragment$1(MarkedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleException(NetworkException e) {
        return fragment.handleNetworkError(e);
    }
}
