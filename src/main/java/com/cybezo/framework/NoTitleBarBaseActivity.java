package com.cybezo.framework;

/**
 * A BaseActivity without the toolbar, for screens that only host boxes.
 */
public class NoTitleBarBaseActivity extends BaseActivity {

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
