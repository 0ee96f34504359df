package com.cybezo.userguide;

import android.view.View;

/**
 * Told as each step of a ShowTipsView is dismissed (with the step's tip view), and at the end.
 */
public interface ShowTipsViewInterface {
    void onFinished();

    void onStepFinished(View tipView);
}
