package com.cybezo.common.eventproxy;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.LocalItem;
import com.transport.upload.OnUploadStateChangedListener;
import com.transport.upload.UploadQueueManager;

import java.util.ArrayList;

/**
 * Upload events for one list. Uploads come with the transfers; until then no upload is queued,
 * so there is nothing to listen to and no upload row to show.
 */
public class UploadEventHandleProxy {

    public UploadEventHandleProxy(BaseActivity activity, UploadQueueManager.OnQueueAddedListener queueAddedListener,
                                  UploadQueueManager.OnQueueItemRemovedListener queueItemRemovedListener, OnUploadStateChangedListener uploadStateListener) {
    }

    public void register() {
    }

    public void unregister() {
    }

    public ArrayList<LocalItem> getUploadItems(Long folderId) {
        return null;
    }
}
