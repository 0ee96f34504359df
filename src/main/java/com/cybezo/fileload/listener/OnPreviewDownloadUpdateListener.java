package com.cybezo.fileload.listener;

import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.model.DataTypes;

/**
 * Progress of a preview's two-stage load: the server's conversion ("representation"), then the
 * download. Called from a worker thread.
 */
public interface OnPreviewDownloadUpdateListener {
    void onDownloadStart(long fileId);

    void onRepresentationUpdate(long fileId, int loadStatus, DataTypes.Representation representation);

    void onDownloadProgress(long fileId, long totalSize, long downloadedSize);

    void onPreviewReady(long fileId, PreviewParams previewParams);

    void onRepresentationFailed(long fileId, DataTypes.Representation representation);

    void onDownloadFailed(long fileId, Exception e);

    void onRepresentationReady(long fileId, DataTypes.Representation representation);
}
