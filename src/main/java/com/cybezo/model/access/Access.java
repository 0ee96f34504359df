package com.cybezo.model.access;

/**
 * Who may open a share link: open is everyone (sent as "public"), company the enterprise's
 * members.
 */
public enum Access {
    open,
    company
}
