package com.cybezo.framework;

import android.app.Application;

import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.config.CybezoConfiguration;

/**
 * The application: it sets up the image cache, and knows which BaseActivity is in front.
 */
public class CybezoApplication extends Application {
    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        CybezoConfiguration.app = this;
        ImageLoaderHelper.getInstance(this).initImageCache(this);
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }
}
