package com.cybezo.actionbar.actions;

/**
 * One toolbar or drop-down entry: its action and its label.
 */
public class ActionIconBeen {
    public Action action;
    public String text;

    public ActionIconBeen(Action action, String text) {
        this.action = action;
        this.text = text;
    }
}
