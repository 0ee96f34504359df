/*
 * Runs on its own thread: it sends a GET through the shared OkHttp client, streams the body into a
 * ".part" sibling of the target and then renames that file. Progress, the final path or the
 * exception go back as Notice runnables posted to the manager's main-thread handler, and those
 * notices are dropped once cancelled is set.
 */
package com.cybezo.preview.exportfile;

import com.alibaba.fastjson.JSON;
import com.cybezo.network.CybezoOkHttpClient;
import com.cybezo.network.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One export: the bytes into a part file, renamed to the target when whole. A server error comes
 * back as the NetworkException of its name.
 */
class FileDownloadManager$Download implements Runnable {
    final FileDownloadManager manager;
    final String url;
    final File target;
    /**
     * Volatile because startDownload may replace the listener while this download is running.
     */
    volatile FileDownloadManager.DownloadListener listener;
    volatile boolean cancelled;

    FileDownloadManager$Download(FileDownloadManager manager, String url, File target, FileDownloadManager.DownloadListener listener) {
        this.manager = manager;
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void run() {
        File part = new File(target.getPath() + ".part");
        try {
            Response response = CybezoOkHttpClient.getInstance().newCall(new Request.Builder().url(url).get().build()).execute();
            try {
                if (!response.isSuccessful()) {
                    NetworkException.NetExcep type = NetworkException.NetExcep.unknown;
                    try {
                        // Any failure here leaves the type as unknown, whether the body cannot be
                        // read or parsed, or the name is not one of NetExcep's constants.
                        type = NetworkException.NetExcep.valueOf(JSON.parseObject(response.body().string(), NetworkException.ErrorMsg.class).error);
                    } catch (Exception e) {
                        // No known error name: unknown.
                    }
                    throw new NetworkException(type);
                }
                // OkHttp reports -1 when the length is unknown, so the progress notices may carry
                // a total of -1.
                long total = response.body().contentLength();
                long current = 0;
                target.getParentFile().mkdirs();
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Cancellation is checked only after a read returns, so a blocked read
                        // delays it; the exception it throws goes to the cleanup below.
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        // One notice is posted for each chunk, and a chunk holds at most 65536
                        // bytes.
                        manager.handler.post(new FileDownloadManager$Notice(this, current, total, null, null));
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // Because the rename happens only after the stream completes, the target name never
            // holds a partial body.
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            manager.handler.post(new FileDownloadManager$Notice(this, 0, 0, target.getPath(), null));
        } catch (Exception e) {
            // The part file is removed on every failure, including cancellation.
            part.delete();
            manager.handler.post(new FileDownloadManager$Notice(this, 0, 0, null, e));
        }
    }
}
