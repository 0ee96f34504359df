/*
 * Colour ints for the selection bar's button text, parsed once; the pressed state reuses the
 * disabled colour.
 */
package com.cybezo.utils;

import android.graphics.Color;

/**
 * Text colours of the selection bar's buttons.
 */
public class ConstValues {
    public static final int MENU_TEXT_COLOR_NORMAL = Color.parseColor("#1E6FD9");
    public static final int MENU_TEXT_COLOR_DISABLED = Color.parseColor("#B0B0B0");
    public static final int MENU_TEXT_COLOR_PRESSED = MENU_TEXT_COLOR_DISABLED;
}
