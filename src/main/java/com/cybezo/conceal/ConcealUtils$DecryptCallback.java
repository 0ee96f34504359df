package com.cybezo.conceal;

public interface ConcealUtils$DecryptCallback {
    void onProgress(int total, int done);

    void onDecrypted(String path);

    void onError(Exception e);
}
