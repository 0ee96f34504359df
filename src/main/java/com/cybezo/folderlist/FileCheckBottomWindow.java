/*
 * Shows a row of equal-width menu buttons in a dialog pinned to the bottom of the screen, with a
 * thin vertical divider between neighbours. The constructor only stores the items and the
 * listener. createContentView builds the bar and calls addMenuItems, which inflates one button per
 * item, tags it with its MenuItemBeen and keeps it in menuItemViews. updateMenuItem later finds a
 * button by the same index and redraws its icon, text colour and label. updateMenuItem therefore
 * works only after createContentView has run, since menuItemViews is null until then.
 */
package com.cybezo.folderlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.optiondialog.OptionDialog;

import java.util.ArrayList;

public class FileCheckBottomWindow extends OptionDialog {


    private LinearLayout menuLayout;
    private MenuItemBeen[] menuItems;
    private ArrayList<View> menuItemViews;

    /**
     * The listener is kept in the package-level field; items are laid out later, when the content
     * view is built.
     */
    public FileCheckBottomWindow(Activity act, MenuItemBeen[] items, FileCheckBottomWindow$OnMenuItemClickListener listener) {
        super(act);
        this.listener = listener;
        menuItems = items;
    }

    private void addMenuItems(MenuItemBeen[] items) {
        menuItemViews = new ArrayList<View>();
        int count = items.length;
        int width = SystemHelper.getDisplayMetrics(getActivity()).widthPixels;
        int lineWidth = SystemHelper.dipToPx(getActivity(), 1.0F);
        // Dividers take their width out of the screen before the rest is split: 1080 px wide,
        // three items, 3 px lines gives (1080 - 6) / 3 = 358 px each, and integer division drops
        // any leftover pixels. The array needs at least one item, as a count of zero divides by
        // zero.
        int itemWidth = (width - (count - 1) * lineWidth) / count;
        // Dividers are the bar height less 10 dp at top and bottom, so they stop short of both
        // edges.
        int lineHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) - SystemHelper.dipToPx(getActivity(), 10.0F) * 2;
        for (int i = 0; i < count; i++) {
            MenuItemBeen item = items[i];
            View button = LayoutInflater.from(getActivity()).inflate(R.layout.menu_bottom_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            menuLayout.addView(button, params);
            // The tag is the same MenuItemBeen object held in the array, which is how
            // updateMenuItem gets back to it and changes it.
            button.setTag(item);
            ImageView img = (ImageView) button
                    .findViewById(R.id.menu_img);
            img.setImageResource(item.enable ? item.ImageResNormal : item.ImageResDissable);
            TextView textView = (TextView) button.findViewById(R.id.menu_text);
            textView.setText(item.text);
            textView.setTextColor(item.enable ? item.COLOR_TEXT_NORMAL : item.COLOR_TEXT_DISSABLE);
            button.setOnClickListener(new FileCheckBottomWindow$1(this, item));
            // Only buttons go into this list, never dividers, so its index matches the item array
            // even though the layout's children alternate button and divider.
            menuItemViews.add(button);
            // vertical divider between adjacent items
            if (i < count - 1) {
                View lineVew = new View(getActivity());
                lineVew.setBackgroundResource(R.drawable.bottom_menu_line);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                menuLayout.addView(lineVew, lineParams);


            }


        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        menuLayout = new LinearLayout(getActivity());
        menuLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height)));
        menuLayout.setBackgroundResource(R.color.bg_menu_bar);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(false);
        setDimEnabled(false);
        setOutsideTouchPassThrough(true);
        setGravity(Gravity.BOTTOM);
        // Must come after menuLayout is created, because addMenuItems adds its children straight
        // into it.
        addMenuItems(menuItems);
        return menuLayout;
    }

    /**
     * The index is a position in the original item array; one outside it throws. The enable flag
     * is written into the shared MenuItemBeen, so later reads of that item see it. A null or empty
     * text keeps the current label.
     */
    public void updateMenuItem(int index, boolean enable, String text) {

        View view = menuItemViews.get(index);
        ImageView img = (ImageView) view.findViewById(R.id.menu_img);
        TextView textView = (TextView) view.findViewById(R.id.menu_text);
        MenuItemBeen item = (MenuItemBeen) view.getTag();
        item.enable = enable;
        img.setImageResource(item.enable ? item.ImageResNormal : item.ImageResDissable);
        textView.setTextColor(item.enable ? item.COLOR_TEXT_NORMAL : item.COLOR_TEXT_DISSABLE);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            item = (MenuItemBeen) view.getTag();
            if (item != null) {
                item.text = text;
            }

        }

    }


    /**
     * Package-level so code outside this class can reach it; the constructor is the only place
     * here that sets it.
     */
    FileCheckBottomWindow$OnMenuItemClickListener listener;


}
