package com.cybezo.filecache;

import android.content.Context;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.model.FileType;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;

import java.io.File;

/**
 * What kind of file an item is, and where the app keeps files on the device: previews under the
 * cache directory as "<id>_<version key>", the file's own bytes (offline copies, the album's
 * source) under the files directory by the same name, images of the image cache, and exported
 * downloads.
 */
public class CybezoFileCache {

    private static Context context() {
        return CybezoConfiguration.app;
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static boolean isImage(BaseItem item) {
        return item != null && FileIconUtils.getFileType(item) == FileType.img;
    }

    public static boolean isVideo(BaseItem item) {
        return item != null && FileIconUtils.getFileType(item) == FileType.video;
    }

    public static boolean isAudio(BaseItem item) {
        return item != null && FileIconUtils.getFileType(item) == FileType.audio;
    }

    public static boolean isDocument(BaseItem item) {
        if (item == null) {
            return false;
        }
        switch (FileIconUtils.getFileType(item)) {
            case word:
            case excel:
            case csv:
            case ppt:
            case pdf:
            case text:
            case html:
            case visio:
                return true;
            default:
                return false;
        }
    }

    /**
     * Images and videos, which the preview pages through.
     */
    public static boolean isGalleryFile(FileItem item) {
        return isImage(item) || isVideo(item);
    }

    /**
     * The server marks a file it cannot preview with the preview category "none".
     */
    public static boolean isPreviewable(String previewCategory, String extensionCategory) {
        return previewCategory != null && !"none".equals(previewCategory) && !"folder".equals(previewCategory);
    }

    public static boolean supportsThumbnail(BaseItem item) {
        return isImage(item);
    }

    public static String getCachedFileName(String idAndVersionKey) {
        return new File(dir(context().getCacheDir(), "preview"), idAndVersionKey).getAbsolutePath();
    }

    public static String getCachePath(FileItem item) {
        return getCachedFileName(item.getId() + "_" + item.getFile_version_key());
    }

    public static String getOfflinePath(FileItem item) {
        return new File(dir(context().getFilesDir(), "offline"), item.getId() + "_" + item.getFile_version_key()).getAbsolutePath();
    }

    public static boolean isCached(FileItem item) {
        return new File(getOfflinePath(item)).exists();
    }

    public static String getDownloadDirectory() {
        File external = context().getExternalFilesDir(null);
        return dir(external != null ? external : context().getFilesDir(), "Download").getAbsolutePath();
    }

    public static File getImageCache() {
        return dir(context().getCacheDir(), "images");
    }
}
