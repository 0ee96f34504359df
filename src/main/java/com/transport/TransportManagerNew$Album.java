/*
 * Runs twice. The first run gets the image into its offline cache path, fetching it through the
 * manager when missing, and saves it to the album. It then marks itself done and posts itself to
 * the manager's handler. The second run only shows the success or failure toast.
 */
package com.transport;

import android.app.Activity;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.model.item.FileItem;
import com.cybezo.utils.ImageUtil;

import java.io.File;

/**
 * One image into the album, then its toast on the main thread.
 */
class TransportManagerNew$Album implements Runnable {
    final TransportManagerNew manager;
    final Activity activity;
    final FileItem item;
    boolean saved;
    boolean done;

    TransportManagerNew$Album(TransportManagerNew manager, Activity activity, FileItem item) {
        this.manager = manager;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // The second run, on the handler's thread.
        if (done) {
            MessageBoxFactory.showToast(activity, activity.getString(saved ? R.string.image_save_to_photo_album_success : R.string.image_save_to_photo_album_fail));
            return;
        }
        try {
            File file = new File(CybezoFileCache.getOfflinePath(item));
            if (!file.exists()) {
                manager.fetch(item.getId(), file, null);
            }
            saved = ImageUtil.saveToAlbum(file.getPath(), item.getName(), activity.getContentResolver());
        } catch (Exception e) {
            saved = false;
        }
        done = true;
        manager.handler.post(this);
    }
}
