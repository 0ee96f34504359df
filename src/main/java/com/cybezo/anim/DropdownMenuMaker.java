/*
 * Builds a vertical list of text rows inside a PopupWindow, placed under the activity's toolbar,
 * or at the top of the window when there is no toolbar. The shared instance keeps the popup now
 * open, and each private show first dismisses the previous one. Callers pass either ready-made
 * ActionIconBeen entries or ask for the folder-tab menu. That menu shows its fixed tabs at once
 * and then appends external enterprises from a background task, but only if that same popup is
 * still open. Tapping a row dismisses the popup and then reports the row's position.
 */
package com.cybezo.anim;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybezo.actionbar.OnItemRecycleView;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * A list that drops down under the toolbar. One is open at a time.
 */
public class DropdownMenuMaker {

    /**
     * Told of the folder tab chosen: data is the external coactor for an external tab, else null.
     */
    public interface OnMenuSelected {
        /**
         * data is the coactor object stored beside that row's label; title is the row's text.
         */
        void onSelected(Object data, String title);
    }

    /**
     * Created lazily; its popup field is the menu now open, shared by every caller.
     */
    private static DropdownMenuMaker instance;
    private PopupWindow popup;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized DropdownMenuMaker getInstance() {
        if (instance == null) {
            instance = new DropdownMenuMaker();
        }
        return instance;
    }

    /**
     * Each entry's view carries its ActionIconBeen under R.id.tag_name.
     */
    public void showMenu(BaseActivity activity, final ActionIconBeen[] items, final OnItemRecycleView.OnItemListener listener) {
        // Labels are copied in order, so position i in the listener matches items[i].
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].text;
        }
        // Wraps the caller's listener so a null one is allowed; the entries also go in as row
        // tags.
        show(activity, labels, items, new OnItemRecycleView.OnItemListener() {
            @Override
            public void onItemClick(int pos, View view) {
                if (listener != null) {
                    listener.onItemClick(pos, view);
                }
            }
        });
    }

    /**
     * The folder tabs, the current external coactor when there is one, then the external
     * collaborators' enterprises the server lists.
     */
    public void show(final BaseActivity activity, String title, final Object coactor, final OnMenuSelected listener) {
        // Seven fixed tabs, each paired with a null coactor. labels and coactors are parallel
        // lists, so one row position indexes both.
        int[] tabs = {R.string.menu_all_folder, R.string.menu_mark, R.string.menu_downloaded_files, R.string.menu_trash,
                R.string.menu_persional_folder, R.string.menu_collab_folder, R.string.menu_department_folder};
        final ArrayList<String> labels = new ArrayList<String>();
        final ArrayList<Object> coactors = new ArrayList<Object>();
        for (int i = 0; i < tabs.length; i++) {
            labels.add(activity.getString(tabs[i]));
            coactors.add(null);
        }
        // The current external coactor, if any, gets one row after the tabs, labelled with title.
        if (coactor != null) {
            labels.add(title);
            coactors.add(coactor);
        }
        final OnItemRecycleView.OnItemListener itemListener = new OnItemRecycleView.OnItemListener() {
            @Override
            public void onItemClick(int pos, View view) {
                if (listener != null) {
                    // Looks up the lists as they are at tap time, so rows appended later by the
                    // fetch resolve too.
                    listener.onSelected(coactors.get(pos), labels.get(pos));
                }
            }
        };
        // Opens the popup with the rows known now; enterprise rows are added when the request
        // returns.
        show(activity, labels.toArray(new String[labels.size()]), null, itemListener);
        // Remembered so the result can tell whether this menu was replaced or dismissed in the
        // meantime.
        final PopupWindow shown = popup;
        TaskBuilder.getInstance().startTask(new Task<DataTypes.CollabEnterpriseBundle>() {
            @Override
            public Object doTask() {
                return NetworkManager.initInstance(activity).getExternalEnterprises(activity);
            }

            @Override
            public boolean onSuccess(DataTypes.CollabEnterpriseBundle bundle) {
                // Added to the list while it is still the one open.
                if (bundle == null || bundle.enterprises == null || popup != shown) {
                    // Example: a second show call before the answer arrives sets popup to the new
                    // window, so the old window gets no rows.
                    return true;
                }
                for (DataTypes.Enterprise enterprise : bundle.enterprises) {
                    // Each enterprise is wrapped as an ExternalCoactor, so it can be compared with
                    // the current coactor and handed back on a tap.
                    DataTypes.ExternalCoactor external = new DataTypes.ExternalCoactor();
                    external.enterprise = enterprise;
                    // Leaves out the enterprise already listed as the current coactor, so it does
                    // not appear twice; the test relies on ExternalCoactor's equals.
                    if (!external.equals(coactor)) {
                        labels.add(enterprise.name);
                        coactors.add(external);
                        // The row's position is the index just added to both lists, e.g. 8 with
                        // seven tabs and one current coactor.
                        addItem(activity, (LinearLayout) shown.getContentView(), labels.size() - 1, enterprise.name, null, itemListener);
                    }
                }
                return true;
            }
        });
    }

    private void show(BaseActivity activity, String[] labels, ActionIconBeen[] tags, final OnItemRecycleView.OnItemListener listener) {
        // Closes any menu already open, so at most one popup exists.
        dismiss();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(activity, R.color.dropdown_bg));
        for (int i = 0; i < labels.length; i++) {
            // tags is null for the folder menu; otherwise it must have at least as many entries as
            // labels.
            addItem(activity, list, i, labels[i], tags != null ? tags[i] : null, listener);
        }
        // A focusable popup, full width and as tall as its rows; the background drawable set next
        // lets outside touches close it.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.dropdown_bg)));
        popup.setOutsideTouchable(true);
        View anchor = activity.findViewById(R.id.toolbar);
        if (anchor != null) {
            popup.showAsDropDown(anchor);
        } else {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    private void addItem(BaseActivity activity, LinearLayout list, final int pos, String label, ActionIconBeen tag, final OnItemRecycleView.OnItemListener listener) {
        // Inflated against the list so the layout's params apply, but not attached until addView
        // below.
        TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.dropdown_item, list, false);
        item.setText(label);
        if (tag != null) {
            item.setTag(R.id.tag_name, tag);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, so a listener that opens a new menu does not have it
                // closed by this row's dismiss.
                dismiss();
                listener.onItemClick(pos, v);
            }
        });
        list.addView(item);
    }

    public void dismiss() {
        // Does nothing when no menu is open; clearing popup also makes a pending enterprise fetch
        // skip this menu.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }
}
