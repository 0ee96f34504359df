package com.cybezo.dialog;

/**
 * Told when the box's first (positive) button is pressed.
 */
public interface NegativeCallback {
    void onClick(InnerDialogFragment dialog);
}
