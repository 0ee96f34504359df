package com.cybezo.preview.holder;

import android.view.View;

/**
 * The preview's bottom buttons.
 */
public class ViewerButtonHolder {
    public View commentButton;
    public View shareButton;
    public View reviewButton;
    public View moreButton;
}
