/*
 * Wraps the target in a new FrameLayout at the target's old index in its parent and adds this
 * badge at the frame's top end. The badge stays hidden until show.
 */
package com.cybezo.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * A count drawn over the top right corner of a target view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setBackgroundResource(R.drawable.badge_bg);
        setTextColor(0xffffffff);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left as it is, and the badge is not placed anywhere.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            // The frame takes the target's id and layout params, so id lookups and the parent's
            // layout rules now reach the frame. The target's id is cleared so it is not
            // duplicated.
            frame.setId(target.getId());
            target.setId(View.NO_ID);
            frame.addView(target);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            parent.addView(frame, index, params);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
