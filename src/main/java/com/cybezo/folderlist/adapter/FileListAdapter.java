/*
 * Backs a list view with a FileItemsList that holds BaseItem and LocalItem entries. getView reuses
 * or creates a FileItemMenuBar, connects the shared listeners and binds the entry. Rows report
 * checks and menu openings back through onRowChecked and onRowExpanding, which update checkedItems
 * and expandedItem. Each change to the list or to these states ends in notifyDataSetChanged, so
 * rows are redrawn from them. Transfers are added at the top, server items can be replaced as a
 * block, and removals fade the on-screen rows before the entries leave.
 */
package com.cybezo.folderlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.filemenuibar.listener.OnItemClickedListener;
import com.cybezo.folderlist.filemenuibar.listener.OnItemMenuClickedListener;
import com.cybezo.folderlist.filemenuibar.listener.OnItemSelectedStateChangeListener;
import com.cybezo.folderlist.filemenuibar.listener.OnTransferEventChangeListener;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.utils.FileItemsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The rows of a folder list: server items (BaseItem) and transfers (LocalItem), each drawn by a
 * FileItemMenuBar. At most one row has its menu bar open. In check mode rows show a checkbox.
 */
public class FileListAdapter extends BaseAdapter {
    private final Context context;
    private FileItemsList itemsList = new FileItemsList();
    /**
     * Checked items in the order they were checked, without duplicates; getCheckedItems returns a
     * copy in that order.
     */
    private final LinkedHashSet<BaseItem> checkedItems = new LinkedHashSet<BaseItem>();
    private boolean showCheckBox;
    private boolean showExpandView = true;
    /**
     * The item whose menu bar is open, or null. getView opens the bar on the row equal to it and
     * closes it on the others.
     */
    private BaseItem expandedItem;
    private FileListFragment host;
    private OnTransferEventChangeListener<LocalItem> transferEventListener;
    private OnItemClickedListener itemClickedListener;
    private OnItemMenuClickedListener itemMenuClickedListener;
    private OnItemSelectedStateChangeListener<BaseItem> selectChangeListener;
    /**
     * One instance serves every row; the item it is given tells the rows apart.
     */
    final OnItemSelectedStateChangeListener<BaseItem> rowSelectListener = new FileListAdapter$1(this);
    final FileListAdapter$2 expandListener = new FileListAdapter$2(this);

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public void setHost(FileListFragment host) {
        this.host = host;
    }

    public void setTransferEventListener(OnTransferEventChangeListener<LocalItem> listener) {
        this.transferEventListener = listener;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickedListener = listener;
    }

    public void setOnItemMenuClickedListener(OnItemMenuClickedListener listener) {
        this.itemMenuClickedListener = listener;
    }

    public void setOnSelectChangeListener(OnItemSelectedStateChangeListener<BaseItem> listener) {
        this.selectChangeListener = listener;
    }

    /**
     * Check mode on or off; leaving it unchecks all rows, entering it closes an open menu bar.
     */
    public void setShowCheckBox(boolean show) {
        showCheckBox = show;
        if (show) {
            expandedItem = null;
        } else {
            checkedItems.clear();
        }
        // The redraw makes every visible row update its checkbox and menu bar.
        notifyDataSetChanged();
    }

    public void setShowExpandView(boolean show) {
        showExpandView = show;
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return showCheckBox;
    }

    public List<BaseItem> getCheckedItems() {
        return new ArrayList<BaseItem>(checkedItems);
    }

    public void clearChecked() {
        checkedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Called by the shared checkbox listener. The set changes before the outside listener hears,
     * so getCheckedItems already includes the change.
     */
    void onRowChecked(BaseItem item, boolean checked) {
        if (checked) {
            checkedItems.add(item);
        } else {
            checkedItems.remove(item);
        }
        if (selectChangeListener != null) {
            selectChangeListener.onSelectedStateChanged(item, checked);
        }
    }

    void onRowExpanding(BaseItem item) {
        // Recording a single item is what keeps one menu bar open: the redraw closes the previous
        // row's bar, because its item no longer equals expandedItem.
        expandedItem = item;
        notifyDataSetChanged();
    }

    /**
     * null gives an empty list.
     */
    public void setItemsList(FileItemsList list) {
        itemsList = list != null ? list : new FileItemsList();
        notifyDataSetChanged();
    }

    public FileItemsList getItemsList() {
        return itemsList;
    }

    public void addItems(BaseItem[] items) {
        // Inserts the array at the front in its own order, e.g. [X, Y] onto [A] gives [X, Y, A].
        itemsList.addAll(0, Arrays.asList(items));
        notifyDataSetChanged();
    }

    public void addLocalItem(LocalItem item) {
        itemsList.add(0, item);
        notifyDataSetChanged();
    }

    public void addLocalItems(ArrayList<LocalItem> items) {
        itemsList.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * The server items are replaced by these; transfer rows stay on top.
     */
    public void updateItems(ArrayList<BaseItem> items, boolean isScrollUp, boolean syncFolderDataBase) {
        // Walks backwards so removals skip nothing. Entries that are not BaseItem keep their order
        // and the new items go after them, e.g. [L1, B1, B2] with [B3] becomes [L1, B3].
        for (int i = itemsList.size() - 1; i >= 0; i--) {
            if (itemsList.get(i) instanceof BaseItem) {
                itemsList.remove(i);
            }
        }
        itemsList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The row of the item with the same id shows this copy.
     */
    public void updateItem(BaseItem item) {
        // Matching by id lets a freshly loaded copy take over the row; with no match the list is
        // unchanged but still redrawn.
        int index = indexOfId(item.getId());
        if (index >= 0) {
            itemsList.set(index, item);
        }
        notifyDataSetChanged();
    }

    public void replaceItem(int index, Object item) {
        itemsList.set(index, item);
        notifyDataSetChanged();
    }

    public int indexOf(Object item) {
        return itemsList.indexOf(item);
    }

    public int indexOfId(long id) {
        for (int i = 0; i < itemsList.size(); i++) {
            Object o = itemsList.get(i);
            // Entries with a null id never match.
            if (o instanceof BaseItem && ((BaseItem) o).getId() != null && ((BaseItem) o).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row of that transfer index, if it is a download.
     */
    public int indexOfDownload(long index) {
        int i = indexOfLocalItem(index);
        // A missing transfer or a null state gives -1; only a state beginning with "download"
        // returns the row.
        String state = i >= 0 ? ((LocalItem) itemsList.get(i)).getState() : null;
        return state != null && state.startsWith("download") ? i : -1;
    }

    public int indexOfLocalItem(long index) {
        for (int i = 0; i < itemsList.size(); i++) {
            Object o = itemsList.get(i);
            // Transfers are matched by their index value, and those with a null index are skipped.
            if (o instanceof LocalItem && ((LocalItem) o).getIndex() != null && ((LocalItem) o).getIndex() == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The rows on screen fade out, then the items leave the list and onDone runs.
     */
    public void removeItems(ArrayList<View> rowViews, List<BaseItem> items, Runnable onDone) {
        Runnable remove = new FileListAdapter$3(this, rowViews, items, onDone);
        // With no rows on screen, the removal runs at once instead of waiting for a fade.
        if (rowViews.isEmpty()) {
            remove.run();
            return;
        }
        for (View row : rowViews) {
            // The fade and the delay both last 200 ms, so the entries leave the list just as the
            // rows become invisible.
            row.animate().alpha(0f).setDuration(200);
        }
        // The removal is posted through the first row, so it runs on the UI thread that view
        // belongs to.
        rowViews.get(0).postDelayed(remove, 200);
    }

    void removeNow(List<BaseItem> items) {
        itemsList.removeAll(items);
        // Removed items also leave the checked set, so getCheckedItems cannot return them.
        checkedItems.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < itemsList.size() ? itemsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds what it showed before, so every listener and every state
        // below is set again on each bind.
        FileItemMenuBar row = convertView instanceof FileItemMenuBar ? (FileItemMenuBar) convertView : new FileItemMenuBar(context);
        row.setOnTransferEventChangeListener(transferEventListener);
        row.setOnItemClickedListener(itemClickedListener);
        row.setOnItemMenuClickedListener(itemMenuClickedListener);
        row.setOnExpandStatusChangedListener(expandListener);
        row.setOnItemSelectedStateChangeListener(rowSelectListener);
        Object o = itemsList.get(position);
        if (o instanceof LocalItem) {
            row.bindLocalItem((LocalItem) o);
            // Transfer rows never show a checkbox.
            row.setCheckable(false);
        } else {
            BaseItem item = (BaseItem) o;
            row.bindItem(item);
            row.setCheckable(showCheckBox);
            row.setChecked(checkedItems.contains(item));
            // A menu bar can open only when expand views are on and check mode is off.
            row.setExpandable(showExpandView && !showCheckBox);
            boolean expanded = item.equals(expandedItem);
            // The bar is switched only when its visibility has to change.
            if (expanded != row.isMenuShown()) {
                row.setMenubarVisible(expanded ? View.VISIBLE : View.GONE);
            }
        }
        return row;
    }
}
