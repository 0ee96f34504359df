package com.cybezo.network;

/**
 * The callback of the refresh made on auth_token_expired. Its failure is dropped: the request
 * then fails with auth_token_expired.
 */
class NetUtils$1 implements ExceptionHandleCallBack {
    @Override
    public boolean handleException(NetworkException e) {
        return false;
    }
}
