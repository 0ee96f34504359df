package com.cybezo.config;

import com.cybezo.framework.CybezoApplication;

/**
 * App-wide state.
 */
public class CybezoConfiguration {
    /**
     * The distribution channel sent with the version check.
     */
    public static String channel = "default";

    public static String PREFERENCES_NAME = "cybezo_preferences";

    public static boolean guideFinished = true;

    public static boolean departmentsLoaded = false;

    /**
     * Off while the two-step verification screen is open.
     */
    public static boolean twoStepCheckEnabled = true;

    /**
     * The running application; set when it starts.
     */
    public static CybezoApplication app;
}
