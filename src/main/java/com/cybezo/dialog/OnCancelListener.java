package com.cybezo.dialog;

/**
 * Told when a box is cancelled with Back, a touch outside or its cancel button.
 */
public interface OnCancelListener {
    void onCancel(InnerDialogFragment dialog);
}
