package com.cybezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device and app helpers.
 */
public class SystemHelper {

    /**
     * The app's versionName from its package info, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
