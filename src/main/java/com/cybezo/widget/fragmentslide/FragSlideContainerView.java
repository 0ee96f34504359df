package com.cybezo.widget.fragmentslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container the levels of a slide are shown in.
 */
public class FragSlideContainerView extends FrameLayout {

    public FragSlideContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
