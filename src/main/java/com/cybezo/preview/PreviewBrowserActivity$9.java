/*
 * Decrypt callback for one file's preview. It relays the decryption's progress, completion and
 * errors to the activity's UI thread, each through its own Runnable.
 */
package com.cybezo.preview;

import android.net.Uri;

import com.cybezo.conceal.ConcealUtils$DecryptCallback;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.model.item.FileItem;

import java.io.File;

class PreviewBrowserActivity$9 implements ConcealUtils$DecryptCallback {
    final PreviewBrowserActivity activity;
    final long fileId;
    final FileItem item;
    final PreviewParams params;

    PreviewBrowserActivity$9(PreviewBrowserActivity activity, long fileId, FileItem item, PreviewParams params) {
        this.activity = activity;
        this.fileId = fileId;
        this.item = item;
        this.params = params;
    }

    @Override
    public void onProgress(int total, int done) {
        // Each call posts its counts to the UI thread in a new Runnable.
        activity.runOnUiThread(new PreviewBrowserActivity$9$1(this, total, done));
    }

    @Override
    public void onDecrypted(String path) {
        // The parameters are pointed at the decrypted file and marked ready before the Runnable is
        // posted, so they are complete when the UI thread shows them.
        params.setSource(Uri.fromFile(new File(path)));
        params.setReady(true);
        activity.runOnUiThread(new PreviewBrowserActivity$9$2(this));
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(new PreviewBrowserActivity$9$3(this, e));
    }
}
