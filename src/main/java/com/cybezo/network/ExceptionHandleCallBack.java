package com.cybezo.network;

/**
 * Receives the failures of NetworkManager calls. NetworkManager ignores the result.
 */
public interface ExceptionHandleCallBack {
    boolean handleException(NetworkException e);
}
