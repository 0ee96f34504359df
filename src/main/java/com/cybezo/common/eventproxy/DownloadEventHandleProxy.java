/*
 * Base class that connects an activity's item actions to download work: checking a file for
 * updates, cancelling its offline copy, and saving it locally. handleAction dispatches on the
 * action's display string to updateItem, cancelOffline or downloadToLocal, while subclasses supply
 * handleError and onItemStateChanged. registerDownloadListener and unregisterDownloadListener add
 * and remove the same listener with DownloadProgressListener, so they are meant to be called as a
 * pair.
 */
package com.cybezo.common.eventproxy;

import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.orm.LibraryService;
import com.cybezo.utils.SystemHelper;
import com.transport.download.DownloadProgressListener;
import com.transport.download.OnDownloadStateChangedListener;

public abstract class DownloadEventHandleProxy {
    protected OnDownloadStateChangedListener listener;
    protected BaseActivity activity;
    /**
     * Last traffic-warning dialog shown by downloadToLocal, kept so the next one can dismiss it
     * first.
     */
    BaseMessageBox messageBox;

    public DownloadEventHandleProxy(BaseActivity activity, OnDownloadStateChangedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void registerDownloadListener() {
        DownloadProgressListener.addListener(listener);
    }

    public void updateItem(BaseItem item) {
        // The stored offline copy is looked up before the check and handed to the callback along
        // with this proxy.
        final LocalItem localItem = LibraryService.getInstance(activity).findOfflineItem(item.getId());
        ItemOperatorHelper.checkUpdate(activity, item.getId(), new DownloadEventHandleProxy$1(this, localItem));
    }

    protected abstract void handleError(Exception e);

    public abstract void onItemStateChanged(BaseItem fileItem);

    public void downloadToLocal(final FileItem fileItem) {
        // Stops here with no dialog and no download when MessageBoxFactory.shouldBlockTransfer returns true.
        if (MessageBoxFactory.shouldBlockTransfer(activity)) return;
        // When a warning is due for this file size, the download waits for the user to confirm in
        // the dialog; otherwise it starts at once.
        if (SystemHelper.shouldWarnTraffic(activity, fileItem.getSize())) {
            // Keeps at most one tips dialog open when the action is triggered again.
            if (messageBox != null) {
                messageBox.dismiss();
            }
            messageBox = MessageBoxFactory.createConfirmDialog(activity.getString(R.string.tips), activity.getString(R.string.still_continue),
                    activity.getString(R.string.cancel), activity.getString(R.string.tips_network_cost_mobile_traffic),
                    new DownloadEventHandleProxy$2(this, fileItem));
            messageBox.show(activity.getSupportFragmentManager(), "wifi-tips");
        } else {
            ItemOperatorHelper.downloadOffline(activity, fileItem);
        }

    }

    public boolean handleAction(BaseItem item, String action) {
        boolean handled = true;
        // Actions are matched against localized strings, so the caller must pass the same display
        // text the menu shows. Unknown actions return false for the caller to handle.
        if (activity.getString(R.string.update).equals(action)) {
            updateItem(item);
        } else if (activity.getString(R.string.cancel_offline).equals(action)) {
            cancelOffline(item);
        } else if (activity.getString(R.string.downloaded_files_tolocal).equals(action)) {
            // This action requires the item to be a FileItem; any other type fails the cast.
            downloadToLocal((FileItem) item);
        } else {
            handled = false;
        }
        return handled;
    }

    public void unregisterDownloadListener() {
        DownloadProgressListener.removeListener(listener);
    }

    public void cancelOffline(final BaseItem item) {
        activity.showConfirmDialog(activity.getString(R.string.confirm_cancel_offline_file_or_not),
                activity.getString(R.string.ok), activity.getString(R.string.cancel), new DownloadEventHandleProxy$3(this, item));

    }
}
