package com.cybezo.widget.fragmentslide;

import android.view.View;

import java.util.ArrayList;

/**
 * A level that tells which of its views scroll.
 */
public interface FragSlideDataGetImpl {
    ArrayList<View> getScrollViews();
}
