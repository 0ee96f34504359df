package com.cybezo.baseutils;

/**
 * Told whether the permissions asked for were granted.
 */
public interface RequestResultListener {
    void onResult(boolean success);
}
