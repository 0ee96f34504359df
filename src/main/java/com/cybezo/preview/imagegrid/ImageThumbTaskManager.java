package com.cybezo.preview.imagegrid;

import android.content.Context;
import android.widget.ImageView;

import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.model.item.FileItem;

import java.util.WeakHashMap;

/**
 * Loads the image grid's thumbnails through the image cache and keeps the pending ones, so the
 * preview can cancel them all when it closes.
 */
public class ImageThumbTaskManager {
    private static ImageThumbTaskManager instance;
    private final Context context;
    private final WeakHashMap<ImageView, Boolean> pending = new WeakHashMap<ImageView, Boolean>();

    private ImageThumbTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageThumbTaskManager getInstance(Context context) {
        if (instance == null)
            instance = new ImageThumbTaskManager(context);
        return instance;
    }

    /**
     * A positive ownerId asks for the review-scoped thumbnail.
     */
    public void display(ImageView view, FileItem item, long ownerId) {
        ImageLoaderHelper helper = ImageLoaderHelper.getInstance(context);
        if (ownerId > 0)
            helper.displayVersionImageOfKind(view, item.getFile_version_key(), item.getId(), ownerId,
                    ImageLoaderHelper.IMAGE_KIND.image_64, null);
        else
            helper.displayFileImage(view, item.getFile_version_key(), item.getId(), null);
        pending.put(view, Boolean.TRUE);
    }

    public void cancelAll() {
        ImageLoaderHelper helper = ImageLoaderHelper.getInstance(context);
        for (ImageView view : pending.keySet())
            helper.cancelDisplay(view);
        pending.clear();
    }
}
