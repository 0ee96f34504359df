/*
 * Static helpers for the app version, screen units, file sizes and paths, connectivity and the
 * soft keyboard; each one stands alone, with no shared state. The connectivity checks read the
 * active network from ConnectivityManager and treat a missing manager or network as offline.
 */
package com.cybezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device and app helpers.
 */
public class SystemHelper {

    /**
     * The app's versionName from its package info, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Reads the name the package manager reports for this app; a missing versionName
            // becomes the empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dipToPx(Context context, float dip) {
        // Adds 0.5 before truncating so the result rounds: 10 dip at density 2.75 is 27.5, plus
        // 0.5 is 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A size in bytes as text, such as "1.5 MB".
     */
    public static String formatFileSize(long bytes) {
        // Below one KB the count is shown whole, so 500 gives 500 B.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Divides by 1024 once to reach KB, then once more per unit while the size is at least
        // 1024, stopping at TB: 1572864 bytes gives 1536 KB, then 1.5 MB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(java.util.Locale.US, "%.1f %s", size, units[unit]);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static android.util.DisplayMetrics getDisplayMetrics(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static void hideSoftInput(android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A download of that size would go over a mobile connection.
     */
    public static boolean shouldWarnTraffic(Context context, Long size) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // False for a null or non-positive size, when offline and on Wi-Fi; any other connected
        // network type gives true.
        return size != null && size > 0 && info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false when nothing was deleted, including for a path that does not
        // exist.
        return new java.io.File(path).delete();
    }

    public static boolean fileExists(String path) {
        return new java.io.File(path).exists();
    }

    public static boolean createDirectory(java.io.File dir) {
        // mkdirs also creates missing parent folders, and returns false if the directory already
        // exists.
        return dir.mkdirs();
    }

    /**
     * Free bytes where the exported downloads go.
     */
    public static long getAvailableSpace() {
        // getUsableSpace returns 0 when the path does not exist.
        return new java.io.File(com.cybezo.filecache.CybezoFileCache.getDownloadDirectory()).getUsableSpace();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether a download must wait for Wi-Fi: the app has no Wi-Fi-only setting, so never.
     */
    public static boolean needWifiOnly(Context context, long size) {
        return false;
    }

    /**
     * A local path for a file another app hands over: a file URI's own path, or a content URI's
     * bytes copied into the cache under the name the provider gives. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already names a local path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try {
            android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
            java.io.File dir = new java.io.File(context.getCacheDir(), "shared_in");
            dir.mkdirs();
            // getName strips any folder parts from the provider's name, keeping the copy inside
            // shared_in; an existing file with that name is overwritten.
            java.io.File file = new java.io.File(dir, new java.io.File(name).getName());
            java.io.InputStream in = context.getContentResolver().openInputStream(uri);
            java.io.OutputStream out = new java.io.FileOutputStream(file);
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
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The last part of a path, e.g. "a.txt" of "/x/a.txt".
     */
    public static String getFileName(String path) {
        return path == null ? null : new java.io.File(path).getName();
    }

    public static long getFileLastModified(String path) {
        // lastModified returns 0 for a missing file.
        return new java.io.File(path).lastModified();
    }
}
