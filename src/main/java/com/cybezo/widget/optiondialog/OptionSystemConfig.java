/*
 * Reads, for an activity, the framework's navigation-bar dimension and the display's real size in
 * pixels.
 */
package com.cybezo.widget.optiondialog;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen and navigation bar sizes.
 */
public class OptionSystemConfig {
    private final Activity activity;

    public OptionSystemConfig(Activity activity) {
        this.activity = activity;
    }

    public int getNavigationBarHeight() {
        Resources res = activity.getResources();
        // Looks up the framework's own resource by name; when the platform defines none, the id is
        // 0 and the height is 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Width and height of the whole screen in pixels.
     */
    public static float[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the system bars too, so this is the whole display.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new float[]{metrics.widthPixels, metrics.heightPixels};
    }
}
