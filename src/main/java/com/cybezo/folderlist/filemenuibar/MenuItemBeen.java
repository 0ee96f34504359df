package com.cybezo.folderlist.filemenuibar;

/**
 * One menu entry: its label, its icons and text colours, and whether it can be chosen.
 */
public class MenuItemBeen {
    public int ImageResNormal;
    public int ImageResDissable;
    public int COLOR_TEXT_NORMAL;
    public int COLOR_TEXT_DISSABLE;
    public String text;
    public boolean enable = true;

    public MenuItemBeen(String text) {
        this.text = text;
    }

    public MenuItemBeen(int imageRes, String text) {
        this(imageRes, text, true);
    }

    public MenuItemBeen(int imageRes, String text, boolean enable) {
        this.ImageResNormal = imageRes;
        this.ImageResDissable = imageRes;
        this.text = text;
        this.enable = enable;
    }

    public MenuItemBeen(int imageResNormal, int imageResDisable, int colorNormal, int colorDisable, String text) {
        this.ImageResNormal = imageResNormal;
        this.ImageResDissable = imageResDisable;
        this.COLOR_TEXT_NORMAL = colorNormal;
        this.COLOR_TEXT_DISSABLE = colorDisable;
        this.text = text;
    }
}
