package com.cybezo.filecache;

import android.content.Context;

import com.cybezo.model.item.FileItem;

import java.io.File;

/**
 * Where the app keeps files on the device: the copies kept offline and previewed under the cache
 * directory as "<id>_<version key>".
 */
public class CybezoFileCache {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getCachePath(FileItem item) {
        File dir = new File(context.getCacheDir(), "preview");
        dir.mkdirs();
        return new File(dir, item.getId() + "_" + item.getFile_version_key()).getAbsolutePath();
    }

    public static boolean isCached(FileItem item) {
        return new File(getCachePath(item)).exists();
    }
}
