package com.cybezo.folderlist.common;

import android.view.View;

import com.cybezo.framework.BaseFragment;

/**
 * A stack of list pages, one per opened folder. A switch listener hears each page shown.
 */
public abstract class PageSwitcher extends BaseFragment {

    public interface SwitchListener {
        void onPageSwitched(int idx, View v, boolean loadComplete);
    }

    protected SwitchListener switchListener;

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public void removeSwitchListener() {
        this.switchListener = null;
    }

    /**
     * The view of the page at idx, or null when there is none.
     */
    public View getPageView(int idx) {
        return null;
    }
}
