/*
 * A request body that streams the file at the item's path in 64 KiB reads. Before writing each
 * chunk it checks that the item is still queued and throws IOException if it isn't, which aborts
 * the request. After each chunk it stores the running count on the item and posts an
 * UPLOAD_PROGRESS notice.
 */
package com.transport;

import com.cybezo.model.item.LocalItem;
import com.cybezo.network.CybezoOkHttpClient;
import com.transport.upload.UploadQueueManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The file's bytes, telling the progress after each chunk and stopping once the upload is
 * cancelled.
 */
class TransportManagerNew$ProgressBody extends RequestBody {
    final TransportManagerNew manager;
    final LocalItem item;

    TransportManagerNew$ProgressBody(TransportManagerNew manager, LocalItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public MediaType contentType() {
        return CybezoOkHttpClient.fileMediaType;
    }

    @Override
    public long contentLength() {
        // The length is read from the file at the time of the call.
        return new File(item.getPath()).length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        FileInputStream in = new FileInputStream(item.getPath());
        try {
            byte[] buffer = new byte[65536];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked before each write, so no bytes follow a cancellation.
                if (UploadQueueManager.find(item.getIndex()) == null) {
                    throw new IOException("upload cancelled");
                }
                sink.write(buffer, 0, read);
                done += read;
                item.currentCount = done;
                // Example: a 150 KiB file read in full buffers posts counts of 64, 128 and 150
                // KiB.
                manager.handler.post(new TransportManagerNew$Notice(TransportManagerNew$Notice.UPLOAD_PROGRESS, item, item.total, done));
            }
        } finally {
            // Runs on cancellation too, so the file is always closed.
            in.close();
        }
    }
}
