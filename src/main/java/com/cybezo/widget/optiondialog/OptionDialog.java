package com.cybezo.widget.optiondialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A window laid over the screen at one edge, such as the bar of actions for selected files.
 */
public abstract class OptionDialog {
    private final Activity activity;
    private PopupWindow window;
    private boolean focusable = true;
    private boolean passThrough = false;
    private int gravity = Gravity.BOTTOM;

    public OptionDialog(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract View createContentView(LayoutInflater inflater);

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * With a dim the screen behind darkens; none is used here.
     */
    public void setDimEnabled(boolean dim) {
    }

    /**
     * Touches outside the window reach the screen below it.
     */
    public void setOutsideTouchPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show(Activity host, String tag) {
        dismiss();
        View content = createContentView(LayoutInflater.from(activity));
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(!passThrough);
        window.showAtLocation(host.getWindow().getDecorView(), gravity, 0, 0);
    }

    public boolean isShown() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
