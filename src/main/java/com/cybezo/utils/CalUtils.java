package com.cybezo.utils;

import android.util.Base64;

/**
 * A text form of bytes (Base64), for bytes kept in a properties file.
 */
public class CalUtils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
