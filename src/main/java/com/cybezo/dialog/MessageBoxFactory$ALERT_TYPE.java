package com.cybezo.dialog;

/**
 * ERROR boxes show their title in the error colour.
 */
public enum MessageBoxFactory$ALERT_TYPE {
    ERROR, INFO
}
