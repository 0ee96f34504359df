package com.cybezo.model.messagetype;

/**
 * Message kinds; the names are the server's type values, and all stands for every kind.
 */
public enum MessageType {
    all,
    collab,
    comment,
    review,
    share_link
}
