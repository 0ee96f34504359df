package com.cybezo.userguide;

import android.view.View;

/**
 * One spotlight: the view lit (or the point x, y when given), the tip shown next to it, the
 * shape of the light, the tip's gravity and the light's radius.
 */
public class TipsSteps {
    public View anchor;
    public View tip;
    public ShowTipsView.TransportMode mode;
    public int gravity;
    public int x = -1;
    public int y = -1;
    public int radius;

    public TipsSteps(View anchor, View tip, ShowTipsView.TransportMode mode, int gravity) {
        this(anchor, tip, mode, gravity, 0);
    }

    public TipsSteps(View anchor, View tip, ShowTipsView.TransportMode mode, int gravity, int radius) {
        this.anchor = anchor;
        this.tip = tip;
        this.mode = mode;
        this.gravity = gravity;
        this.radius = radius;
    }

    public TipsSteps(View anchor, View tip, ShowTipsView.TransportMode mode, int gravity, int x, int y, int radius) {
        this(anchor, tip, mode, gravity, radius);
        this.x = x;
        this.y = y;
    }
}
