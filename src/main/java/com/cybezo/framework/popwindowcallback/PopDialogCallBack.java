package com.cybezo.framework.popwindowcallback;

/**
 * Answer of a pop, confirm or menu box: the chosen entry's index and label, then the close.
 */
public interface PopDialogCallBack {
    void onItemClick(int index, String label);

    void onDismiss();
}
