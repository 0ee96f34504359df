/*
 * Asks NetworkManager for one file's info, passing itself as the error handler. A non-null result
 * is turned into a FileItem and given to callback.onSuccess. Network errors go to
 * callback.onError. Both callbacks run on the thread that runs this task.
 */
package com.transport;

import com.alibaba.fastjson.JSON;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * The server's state of one file, for the newer-version check.
 */
class TransportManagerNew$Check implements Runnable, ExceptionHandleCallBack {
    final TransportManagerNew manager;
    final long fileId;
    final ItemOperatorCallback callback;

    TransportManagerNew$Check(TransportManagerNew manager, long fileId, ItemOperatorCallback callback) {
        this.manager = manager;
        this.fileId = fileId;
        this.callback = callback;
    }

    @Override
    public void run() {
        ItemInfo info = NetworkManager.initInstance(manager.context).getFileInfo(fileId, this);
        if (info != null) {
            // A JSON round trip copies fields of the same name from ItemInfo into a new FileItem.
            callback.onSuccess(JSON.parseObject(JSON.toJSONString(info), FileItem.class));
        }
    }

    @Override
    public boolean handleException(NetworkException e) {
        callback.onError(e);
        return true;
    }
}
