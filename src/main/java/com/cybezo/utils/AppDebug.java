/*
 * Thin wrappers over android.util.Log; log and info both write at info level.
 */
package com.cybezo.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class AppDebug {

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
