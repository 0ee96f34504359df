package com.cybezo.folderlist.allFolder;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * A failed folder list request goes to the fragment's error handling.
 */
class AllFolderFragment$1 implements ExceptionHandleCallBack {
    final AllFolderFragment fragment;

    AllFolderFragment$1(AllFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleException(NetworkException e) {
        return fragment.handleNetworkError(e);
    }
}
