package com.cybezo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an image file into the device's photo album.
 */
public class ImageUtil {

    /**
     * A null name keeps the file's own. False when the file is missing or the album refuses it.
     */
    public static boolean saveToAlbum(String path, String name, ContentResolver resolver) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        String displayName = name != null ? name : file.getName();
        String extension = MimeTypeMap.getFileExtensionFromUrl(displayName);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = resolver.openOutputStream(uri);
            try {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
