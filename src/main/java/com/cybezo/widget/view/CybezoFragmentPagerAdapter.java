package com.cybezo.widget.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter that tells the tag it gives each page's fragment.
 */
public abstract class CybezoFragmentPagerAdapter extends FragmentPagerAdapter {

    public CybezoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public static String makeFragmentName(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}
