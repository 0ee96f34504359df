/*
 * Fluent setup for a ShowTipsView: each setter writes straight into the one view created in the
 * constructor, and build returns that same view.
 */
package com.cybezo.userguide;

import android.app.Activity;

/**
 * Builds a ShowTipsView.
 */
public class ShowTipsBuilder {
    private final ShowTipsView view;

    public ShowTipsBuilder(Activity activity) {
        view = new ShowTipsView(activity);
    }

    public ShowTipsBuilder setSteps(TipsSteps[] steps) {
        view.steps = steps;
        return this;
    }

    public ShowTipsBuilder setDelay(int delayMillis) {
        view.delay = delayMillis;
        return this;
    }

    /**
     * Calling build again returns the same object, not a copy.
     */
    public ShowTipsView build() {
        return view;
    }
}
