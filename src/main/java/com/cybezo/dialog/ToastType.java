package com.cybezo.dialog;

/**
 * Look of a toast: normal text, or the error colour.
 */
public enum ToastType {
    normal, error
}
