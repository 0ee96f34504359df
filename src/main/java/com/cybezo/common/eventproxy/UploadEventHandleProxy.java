package com.cybezo.common.eventproxy;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.LocalItem;
import com.transport.upload.OnUploadStateChangedListener;
import com.transport.upload.UploadQueueManager;

import java.util.ArrayList;

/**
 * Upload events for one list: its listeners on the upload queue, and the uploads of a folder.
 */
public class UploadEventHandleProxy {
    private final UploadQueueManager.OnQueueAddedListener queueAddedListener;
    private final UploadQueueManager.OnQueueItemRemovedListener queueItemRemovedListener;
    private final OnUploadStateChangedListener uploadStateListener;

    public UploadEventHandleProxy(BaseActivity activity, UploadQueueManager.OnQueueAddedListener queueAddedListener,
                                  UploadQueueManager.OnQueueItemRemovedListener queueItemRemovedListener, OnUploadStateChangedListener uploadStateListener) {
        this.queueAddedListener = queueAddedListener;
        this.queueItemRemovedListener = queueItemRemovedListener;
        this.uploadStateListener = uploadStateListener;
    }

    public void register() {
        UploadQueueManager.register(queueAddedListener, queueItemRemovedListener, uploadStateListener);
    }

    public void unregister() {
        UploadQueueManager.unregister(queueAddedListener, queueItemRemovedListener, uploadStateListener);
    }

    public ArrayList<LocalItem> getUploadItems(Long folderId) {
        return UploadQueueManager.getUploadItems(folderId);
    }
}
