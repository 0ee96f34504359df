package com.cybezo;

/**
 * Once the screen is up, the tab shown first is selected (it draws its action bar) and told its
 * content is ready.
 */
class MainActivity$4 implements Runnable {
    final MainActivity activity;

    MainActivity$4(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getCurrentTab().onPageSelected();
        activity.getCurrentTab().onContentReady();
    }
}
