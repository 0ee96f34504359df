/*
 * Plain mutable holder whose constructors fill only some fields. enable and visible start true
 * unless a constructor sets them, and unset icons and colors stay 0.
 */
package com.cybezo.folderlist.filemenuibar;

/**
 * One menu entry: a row button, a "more" menu entry or a bottom-bar button. Menus dispatch on
 * text.
 */
public class MenuItemBeen {
    public String text;
    public boolean enable = true;
    public boolean visible = true;
    public int ImageResNormal;
    public int ImageResDissable;
    public int COLOR_TEXT_NORMAL;
    public int COLOR_TEXT_DISSABLE;

    public MenuItemBeen(String text) {
        this.text = text;
    }

    public MenuItemBeen(int icon, String text) {
        this(icon, text, true);
    }

    public MenuItemBeen(int icon, String text, boolean enable) {
        this.ImageResNormal = icon;
        // One icon serves both states here; only the five-argument constructor sets a distinct
        // disabled icon and colors.
        this.ImageResDissable = icon;
        this.text = text;
        this.enable = enable;
    }

    /**
     * Leaves both icons at 0, as the text-only constructor does.
     */
    public MenuItemBeen(String text, boolean enable, boolean visible) {
        this.text = text;
        this.enable = enable;
        this.visible = visible;
    }

    public MenuItemBeen(int imgNormal, int imgDisabled, int colorNormal, int colorDisabled, String text) {
        this.ImageResNormal = imgNormal;
        this.ImageResDissable = imgDisabled;
        this.COLOR_TEXT_NORMAL = colorNormal;
        this.COLOR_TEXT_DISSABLE = colorDisabled;
        this.text = text;
    }
}
