package com.cybezo.baseutils.update;

/**
 * Told whether this version must be updated before the app can be used.
 */
public interface CheckForceUpdateListener {
    void onCheckFinished(boolean needForceUpdate);
}
