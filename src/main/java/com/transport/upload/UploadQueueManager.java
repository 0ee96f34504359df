package com.transport.upload;

import com.cybezo.model.item.LocalItem;

import java.util.ArrayList;

/**
 * The upload queue. Uploads come with the transfers; until then only the events a list listens
 * for are named here.
 */
public class UploadQueueManager {

    public interface OnQueueAddedListener {
        void onQueueAdded(long folderId, ArrayList<LocalItem> items);
    }

    public interface OnQueueItemRemovedListener {
        void onQueueItemRemoved(long itemIndex);
    }
}
