/*
 * Builds a Dialog on each show from the values the chained setters store, and setLayout must come
 * before show. The dialog holds a full-window root tinted with the outside colour, and the tip
 * layout is placed in it by margins taken from the attached view's position. Clicks on the root
 * close the dialog when touchOutsideDismiss is set; clicks on the tip are forwarded and then close
 * it. Closing by any path reports to the dismissed listener.
 */
package com.cybezo.widget.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A tip in a coloured bubble next to a view, over a tinted screen. Gravity 0 puts it above the
 * view, any other value below.
 */
public class EasyDialog {

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Context context;
    private View layout;
    private View attachedView;
    private int backgroundColor;
    private int outsideColor;
    private int gravity;
    private int marginLeft;
    private int marginRight;
    private boolean touchOutsideDismiss = true;
    private boolean matchParent = false;
    /**
     * Alpha fade-in: duration plus start and end alpha, kept at 1 to 1 unless setAnimationShow is
     * called.
     */
    private long showDuration;
    private float showFrom = 1f;
    private float showTo = 1f;
    private View.OnClickListener onClickListener;
    private OnEasyDialogDismissed onDismissed;
    private Dialog dialog;

    public EasyDialog(Context context) {
        this.context = context;
    }

    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setAttachedView(View view) {
        this.attachedView = view;
        return this;
    }

    public EasyDialog setAnimationShow(long duration, float from, float to) {
        this.showDuration = duration;
        this.showFrom = from;
        this.showTo = to;
        return this;
    }

    /**
     * The tip closes at once.
     */
    public EasyDialog setAnimationDismiss(long duration, float from, float to) {
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMargin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        this.outsideColor = color;
        return this;
    }

    public EasyDialog setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
        this.onDismissed = listener;
    }

    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(outsideColor);
        layout.setBackgroundColor(backgroundColor);
        // Width follows setMatchParent; height always wraps the tip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        // With no attached view the tip sits at the top left, offset only by the margins.
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationInWindow(location);
            // The tip starts at the view's left edge but never left of marginLeft.
            params.leftMargin = Math.max(marginLeft, location[0]);
            // Example: a view at y 300 and 100 tall gives topMargin 200 for gravity 0 and 400
            // otherwise. Above is the view's top less its own height, held at 0 or more.
            params.topMargin = gravity == 0 ? Math.max(0, location[1] - attachedView.getHeight()) : location[1] + attachedView.getHeight();
        }
        root.addView(layout, params);
        // Root clicks are the taps on the tinted area; taps on the tip go to the tip's own
        // listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // Any tap on the tip closes it, after the caller's listener has run.
                dismiss();
            }
        });
        dialog.setContentView(root);
        // Also lets a touch outside the dialog's window cancel it under the same flag.
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // A clear, full-size window, so the root's tint covers the whole screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Also runs on a back press or cancel, not only after dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissed != null) {
                    onDismissed.onDismissed();
                }
            }
        });
        dialog.show();
        // Alpha is set after show so the fade starts from showFrom.
        layout.setAlpha(showFrom);
        layout.animate().alpha(showTo).setDuration(showDuration).start();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
