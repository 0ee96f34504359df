package com.cybezo.utils;

/**
 * Small shared helpers.
 */
public class Utils {

    /**
     * A share link's due_time is in seconds; this gives it in milliseconds.
     */
    public static long toDueTime(long dueTime) {
        return dueTime * 1000L;
    }

    /**
     * Whether a time in milliseconds has passed.
     */
    public static boolean isExpired(long time) {
        return time < System.currentTimeMillis();
    }

    /**
     * A time in milliseconds as date and time; the fallback text for 0 (unknown).
     */
    public static String formatTime(long millis, String unknown) {
        return millis <= 0 ? unknown : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }
}
