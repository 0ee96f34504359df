package com.cybezo.security.lock;

/**
 * The app's passcode lock. A screen that hands the user to another app asks that the lock is not
 * shown when the user comes back to it once; the lock screen reads that request.
 */
public class LockManager {
    private static LockManager instance;
    Class<?> skipOnce;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void skipNextLock(Class<?> screen) {
        skipOnce = screen;
    }
}
