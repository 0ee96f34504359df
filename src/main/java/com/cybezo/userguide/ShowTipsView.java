/*
 * Overlays a guided tour on an activity. show adds the view to the window's decor view after delay
 * milliseconds. Each tap calls next, which reports the step being left, moves current on and
 * places that step's tip around the lit area; invalidate then makes onDraw dim everything but that
 * area. current is -1 before the first step and reaches steps.length once the tour is done, when
 * the view detaches itself and reports the end.
 */
package com.cybezo.userguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybezo.bucea.R;

/**
 * Dims the screen except for a lit shape around each step's view, with the step's tip beside it.
 * A tap moves to the next step; after the last one the view removes itself.
 */
public class ShowTipsView extends FrameLayout {

    public enum TransportMode {
        Circle, Rect, Oval
    }

    TipsSteps[] steps = new TipsSteps[0];
    int delay = 0;
    /**
     * Index of the step on screen; starting at -1 makes the first next call report no finished
     * step.
     */
    private int current = -1;
    private ShowTipsViewInterface callback;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowTipsView(Context context) {
        super(context);
        // FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // A software layer gives the view its own buffer, so the CLEAR paint erases the dim in
        // that buffer and what lies beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void setShowTipsViewInterface(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        postDelayedOn(activity, new Runnable() {
            @Override
            public void run() {
                // Skips an activity that is finishing, and a second show of a view that is already
                // attached.
                if (activity.isFinishing() || getParent() != null) {
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(ShowTipsView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                next();
            }
        });
    }

    private void postDelayedOn(Activity activity, Runnable runnable) {
        activity.getWindow().getDecorView().postDelayed(runnable, delay);
    }

    private void next() {
        if (current >= 0 && callback != null) {
            callback.onStepFinished(steps[current].tip);
        }
        // Removes the previous step's tip.
        removeAllViews();
        current++;
        if (current >= steps.length) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        TipsSteps step = steps[current];
        // A view can have only one parent, so a tip still attached elsewhere is detached before it
        // is added.
        if (step.tip.getParent() != null) {
            ((ViewGroup) step.tip.getParent()).removeView(step.tip);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, step.gravity);
        RectF hole = hole(step);
        // Top gravity puts the tip just under the hole, and bottom gravity lifts it to just above
        // it: a height of 1000 and a hole top of 600 give a bottom margin of 400. Other vertical
        // gravities get no margin.
        if ((step.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            params.topMargin = (int) hole.bottom;
        } else if ((step.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            params.bottomMargin = Math.max(0, getHeight() - (int) hole.top);
        }
        addView(step.tip, params);
        invalidate();
    }

    /**
     * Returns the lit area in this view's coordinates. It takes the window coordinates of the
     * anchor's centre, or x and y when they are non-negative, and subtracts this view's own window
     * offset. For a 100 by 40 anchor with radius 0, Oval gives radii of 50 and 20, and Circle
     * widens both to 50.
     */
    private RectF hole(TipsSteps step) {
        int[] at = new int[2];
        int[] self = new int[2];
        step.anchor.getLocationInWindow(at);
        getLocationInWindow(self);
        float cx = step.x >= 0 ? step.x : at[0] + step.anchor.getWidth() / 2f;
        float cy = step.y >= 0 ? step.y : at[1] + step.anchor.getHeight() / 2f;
        cx -= self[0];
        cy -= self[1];
        float rx = step.radius > 0 ? step.radius : step.anchor.getWidth() / 2f;
        float ry = step.radius > 0 ? step.radius : step.anchor.getHeight() / 2f;
        if (step.mode == TransportMode.Circle) {
            rx = ry = Math.max(rx, ry);
        }
        return new RectF(cx - rx, cy - ry, cx + rx, cy + ry);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first step or after the last.
        if (current < 0 || current >= steps.length) {
            return;
        }
        canvas.drawColor(getResources().getColor(R.color.tips_dim));
        TipsSteps step = steps[current];
        RectF hole = hole(step);
        // Circle and Oval both draw an oval; a Circle's equal radii make it round.
        if (step.mode == TransportMode.Rect) {
            canvas.drawRect(hole, clear);
        } else {
            canvas.drawOval(hole, clear);
        }
    }
}
