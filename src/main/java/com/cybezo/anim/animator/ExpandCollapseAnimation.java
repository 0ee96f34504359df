/*
 * Animation that changes a view's layout height on each frame rather than transforming how it is
 * drawn, so surrounding views reflow as it grows or shrinks.
 */
package com.cybezo.anim.animator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from 0 to height (type 0) or shrinks it from height to 0 (type 1).
 */
public class ExpandCollapseAnimation extends Animation {
    private final View target;
    private final int height;
    private final int type;

    public ExpandCollapseAnimation(View target, int height, int type) {
        this.target = target;
        this.height = height;
        this.type = type;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For a height of 100 at interpolated time 0.25, type 0 sets 25 and type 1 sets 75; any
        // type other than 0 shrinks.
        float part = type == 0 ? interpolatedTime : 1 - interpolatedTime;
        target.getLayoutParams().height = (int) (height * part);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
