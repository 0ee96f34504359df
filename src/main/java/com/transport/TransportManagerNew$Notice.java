/*
 * An event posted to the main-thread handler. run dispatches it by kind: kinds 0 to 3 go to the
 * upload queue's state listeners, and kinds 4 to 7 go to the download listeners.
 */
package com.transport;

import com.cybezo.model.item.LocalItem;
import com.transport.download.DownloadProgressListener;
import com.transport.download.OnDownloadStateChangedListener;
import com.transport.upload.OnUploadStateChangedListener;
import com.transport.upload.UploadQueueManager;

import java.util.ArrayList;

/**
 * One state change, told to the listeners on the main thread.
 */
class TransportManagerNew$Notice implements Runnable {
    /**
     * Order matters: the kind <= UPLOAD_SUCCESS test splits upload kinds from download kinds, so
     * any new upload kind must be numbered below 4.
     */
    static final int UPLOAD_WAITING = 0;
    static final int UPLOAD_PROGRESS = 1;
    static final int UPLOAD_FAILED = 2;
    static final int UPLOAD_SUCCESS = 3;
    static final int DOWNLOAD_SUCCESS = 4;
    static final int DOWNLOAD_FAILED = 5;
    static final int UPDATE_SUCCESS = 6;
    static final int UPDATE_FAILED = 7;

    final int kind;
    final LocalItem item;
    final long total;
    final long current;

    TransportManagerNew$Notice(int kind, LocalItem item, long total, long current) {
        this.kind = kind;
        this.item = item;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        long index = item.getIndex();
        if (kind <= UPLOAD_SUCCESS) {
            if (kind == UPLOAD_SUCCESS) {
                // Success removes the item from the upload queue before the listeners hear of it.
                UploadQueueManager.remove(index, false);
            } else if (UploadQueueManager.find(index) == null) {
                return;
            }
            // A copy is iterated so a listener may register or unregister during dispatch.
            for (OnUploadStateChangedListener listener : new ArrayList<OnUploadStateChangedListener>(UploadQueueManager.stateListeners)) {
                if (kind == UPLOAD_WAITING) {
                    listener.onUploadWaiting(index, item.getPath());
                } else if (kind == UPLOAD_PROGRESS) {
                    // total and current matter only for progress events; other kinds ignore them.
                    listener.onUploadProgress(index, total, current);
                } else if (kind == UPLOAD_FAILED) {
                    listener.onUploadFailed(index, item.getPath());
                } else {
                    listener.onUploadSuccess(item);
                }
            }
            return;
        }
        // A null size is reported as 0.
        long size = item.getSize() == null ? 0 : item.getSize();
        for (OnDownloadStateChangedListener listener : DownloadProgressListener.getListeners()) {
            if (kind == DOWNLOAD_SUCCESS) {
                // A finished download sends two callbacks to each listener, download success
                // first.
                listener.onDownloadSuccess(size, item.getFile_id());
                listener.onOfflineSuccess(item.getFile_id(), index);
            } else if (kind == DOWNLOAD_FAILED) {
                listener.onDownloadFailed(size, item.getFile_id());
            } else if (kind == UPDATE_SUCCESS) {
                listener.onUpdateSuccess(item);
            } else {
                listener.onUpdateFailed(item);
            }
        }
    }
}
