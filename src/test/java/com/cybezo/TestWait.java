package com.cybezo;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, for work that finishes on other threads.
 */
public class TestWait {

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
