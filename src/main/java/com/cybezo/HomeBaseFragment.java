package com.cybezo;

import com.cybezo.actionbar.listener.OnActionbarSearchStateListener;
import com.cybezo.framework.BaseFragment;

/**
 * A tab of the main screen. The host tells it when it is selected or tapped again, and hears when
 * it enters or leaves search.
 */
public abstract class HomeBaseFragment extends BaseFragment {
    public OnActionbarSearchStateListener searchStateListener;

    public void setSearchStateListener(OnActionbarSearchStateListener listener) {
        this.searchStateListener = listener;
    }

    public void onPageSelected() {
    }

    public void onTabReselected() {
    }

    public void onContentReady() {
    }
}
