package com.cybezo.widget.fragmentslide;

/**
 * The owner of a slide: opens a level for data, goes back a level, or leaves.
 */
public interface FragSlideRequestImpl<T> {
    void slideTo(Object data);

    boolean handleBackPressed();

    void exitSlide();
}
