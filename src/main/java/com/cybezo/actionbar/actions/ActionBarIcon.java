/*
 * Draws one toolbar button as centered text in the confirm style, with horizontal padding taken
 * from resources. It keeps its ActionIconBeen so a click handler can get the action back.
 */
package com.cybezo.actionbar.actions;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * A toolbar button that shows its action's label.
 */
public class ActionBarIcon extends TextView {
    private final ActionIconBeen been;

    public ActionBarIcon(Context context, ActionIconBeen been) {
        super(context);
        this.been = been;
        setText(been.text);
        setGravity(Gravity.CENTER);
        setTextAppearance(context, R.style.style_actionbar_confirm);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.action_icon_padding);
        setPadding(padding, 0, padding, 0);
        // The id comes from the action, so a given action's button has the same id on any toolbar.
        setId(ActionButtonContainers.getActionViewId(been.action));
    }

    public ActionIconBeen getActionIconBeen() {
        return been;
    }
}
