package com.cybezo;

/**
 * The first-run tips, once the screen is up.
 */
class MainActivity$5 implements Runnable {
    final MainActivity activity;

    MainActivity$5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTips();
    }
}
