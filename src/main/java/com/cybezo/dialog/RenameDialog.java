package com.cybezo.dialog;

import com.cybezo.model.item.BaseItem;

/**
 * Asks for a new name for the item in the "ItemInfo" argument, titled by "Title_Name". An
 * unchanged name closes the box without calling back.
 */
public class RenameDialog extends NameInputBox {

    public interface OnRenameClicked {
        void onRename(String newName);
    }

    private OnRenameClicked onRenameClicked;

    public void setOnRenameClicked(OnRenameClicked listener) {
        this.onRenameClicked = listener;
    }

    @Override
    protected String initialText() {
        BaseItem item = (BaseItem) getArguments().getSerializable("ItemInfo");
        return item != null ? item.getName() : null;
    }

    @Override
    protected void onName(String name) {
        if (onRenameClicked != null && !name.equals(initialText())) {
            onRenameClicked.onRename(name);
        }
    }
}
