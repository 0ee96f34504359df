package com.cybezo.framework;

import android.app.Application;

import com.cybezo.config.CybezoConfiguration;

/**
 * The application; it knows which BaseActivity is in front.
 */
public class CybezoApplication extends Application {
    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        CybezoConfiguration.app = this;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }
}
