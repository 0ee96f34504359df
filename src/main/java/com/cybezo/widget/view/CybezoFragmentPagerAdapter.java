package com.cybezo.widget.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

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

    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) fragment);
        return fragment;
    }

    /**
     * The fragment last made or found for position, or null.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
