/*
 * A ViewPager whose touch handling can be switched off at run time through one flag that both
 * touch hooks check.
 */
package com.cybezo.decoder.imageContainer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be switched off, e.g. when it holds a single page.
 */
public class CustomsTouchViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomsTouchViewPager(Context context) {
        super(context);
    }

    public CustomsTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so with paging off super is never called. The pager then
        // neither intercepts its children's touches nor scrolls.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
