/*
 * Worker task that keeps a context, a message id and an error callback from construction, and in
 * doTask calls markMessageRead through NetworkManager.initInstance with that callback. It returns
 * the call's result. BaseMessageDetailActivity passes itself as the callback, so failures reach
 * its onNetworkException.
 */
package com.cybezo.message;

import android.content.Context;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * markMessageRead(id) on a worker; a failure goes to the callback.
 */
class BaseMessageDetailActivity$2 extends Task<Boolean> {
    private final Context context;
    private final long messageId;
    private final ExceptionHandleCallBack callBack;

    BaseMessageDetailActivity$2(Context context, long messageId, ExceptionHandleCallBack callBack) {
        this.context = context;
        this.messageId = messageId;
        this.callBack = callBack;
    }

    @Override
    public Object doTask() throws NetworkException {
        return NetworkManager.initInstance(context).markMessageRead(messageId, callBack);
    }
}
