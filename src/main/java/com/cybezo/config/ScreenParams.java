package com.cybezo.config;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenParams {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
