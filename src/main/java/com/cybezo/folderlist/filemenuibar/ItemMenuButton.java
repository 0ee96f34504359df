/*
 * Builds a vertical, centered column with a square icon sized by file_item_operate_btn_size and a
 * single-line label below it. setMenuBeen copies an entry's normal icon, text and enable flag into
 * these views. getMenuBeen and getText give the entry back, and getText returns null until one is
 * set.
 */
package com.cybezo.folderlist.filemenuibar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * A button of a row's menu bar: the entry's icon over its label. A disabled button is dimmed.
 */
public class ItemMenuButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private MenuItemBeen menuBeen;

    public ItemMenuButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int size = getResources().getDimensionPixelOffset(R.dimen.file_item_operate_btn_size);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.text_desc));
        textView.setSingleLine();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuBeen(MenuItemBeen been) {
        this.menuBeen = been;
        iconView.setImageResource(been.ImageResNormal);
        textView.setText(been.text);
        // Goes through the override below, so a disabled entry also gets its dimmed alpha.
        setEnabled(been.enable);
    }

    public MenuItemBeen getMenuBeen() {
        return menuBeen;
    }

    public String getText() {
        return menuBeen != null ? menuBeen.text : null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 0.3 keeps a disabled button visible but faint; re-enabling restores full opacity.
        setAlpha(enabled ? 1f : 0.3f);
    }
}
