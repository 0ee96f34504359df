package com.transport;

import android.content.Context;

import com.cybezo.model.item.LocalItem;

/**
 * The front of the upload and download queues. Transfers come with their own issue; until then
 * each action refuses.
 */
public class TransportManagerNew {
    private static TransportManagerNew instance;

    public static synchronized TransportManagerNew getInstance(Context context) {
        if (instance == null) {
            instance = new TransportManagerNew();
        }
        return instance;
    }

    public void startTransfer(LocalItem item) {
        throw new UnsupportedOperationException("transfers are not in this build");
    }

    public void retryTransfer(LocalItem item) {
        throw new UnsupportedOperationException("transfers are not in this build");
    }

    public void cancelTransfer(long itemIndex) {
        throw new UnsupportedOperationException("transfers are not in this build");
    }
}
