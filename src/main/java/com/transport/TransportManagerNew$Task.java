package com.transport;

import com.cybezo.model.item.LocalItem;

/**
 * One queued transfer: an upload, or an offline download (update: of a newer version).
 */
class TransportManagerNew$Task implements Runnable {
    final TransportManagerNew manager;
    final LocalItem item;
    final boolean update;

    TransportManagerNew$Task(TransportManagerNew manager, LocalItem item, boolean update) {
        this.manager = manager;
        this.item = item;
        this.update = update;
    }

    @Override
    public void run() {
        if (item.getState().startsWith("download")) {
            manager.runDownload(item, update);
        } else {
            manager.runUpload(item);
        }
    }
}
