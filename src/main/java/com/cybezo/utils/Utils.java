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
}
