package com.cybezo.baseutils.update;

/**
 * Codes of the messages the update check sends to UpdateManager's handler.
 */
public class BusinessEventType {
    public static final int USER_NOT_NEED_UPDATE = 1;
    public static final int USER_NEED_UPDATE = 2;
}
