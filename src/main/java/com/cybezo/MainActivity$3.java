package com.cybezo;

import com.cybezo.common.UserGuide;

/**
 * The files tab's tips are done: the action bar's follow.
 */
class MainActivity$3 implements UserGuide.SimpleUserGuideInterface {
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        if (!activity.isFinishing()) {
            UserGuide.showMainTips(activity);
        }
    }
}
