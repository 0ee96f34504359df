package com.cybezo.dialog;

/**
 * Renames a file before an upload from another app: the field starts with the "text" argument.
 */
public class ExtersionRenameDialog extends NameInputBox {

    public interface OnRenameListener {
        void onRename(String newName);
    }

    private OnRenameListener listener;

    public void setOnRenameListener(OnRenameListener listener) {
        this.listener = listener;
    }

    @Override
    protected String initialText() {
        return getArguments() != null ? getArguments().getString("text") : null;
    }

    @Override
    protected void onName(String name) {
        if (listener != null) {
            listener.onRename(name);
        }
    }
}
