package com.cybezo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers.
 */
public class ImageUtil {

    /**
     * Copies the picture at path into the shared pictures collection, under name or else the file's
     * own name. False when it could not be saved.
     */
    public static Boolean saveToAlbum(String path, String name, ContentResolver resolver) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name != null ? name : file.getName());
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null)
                return false;
            InputStream in = new FileInputStream(file);
            OutputStream out = resolver.openOutputStream(uri);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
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
