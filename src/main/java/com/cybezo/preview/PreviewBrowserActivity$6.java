/*
 * Page-change listener for the preview pager. Only page selection matters here; the scroll
 * callbacks do nothing.
 */
package com.cybezo.preview;

import android.support.v4.view.ViewPager;

class PreviewBrowserActivity$6 implements ViewPager.OnPageChangeListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$6(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The activity switches to the new position before the preview load for it is started; the
        // bottom buttons are hidden last.
        activity.switchToPosition(position);
        activity.loadPreviewAt(position);
        activity.hideBottomButtons();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
