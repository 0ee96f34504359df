/*
 * Decides how to deliver one file passed in the intent under "ItemInfo". A copy that already
 * exists on disk is shown at once. Otherwise the screen checks network, free space and Wi-Fi rules
 * before downloading. Which local file belongs to which file version is kept in a properties file
 * in the download directory; each value there is a serialized record encoded as text. Each dialog
 * is held in a field so dismissDialogs can close it before another box opens. Package-private
 * members are used by the numbered helper classes.
 */
package com.cybezo.preview.exportfile;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.framework.NoTitleBarBaseActivity;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkException;
import com.cybezo.utils.CalUtils;
import com.cybezo.utils.SystemHelper;
import com.serverconfig.ServiceConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

public class FileDownloadActivity extends NoTitleBarBaseActivity {

    private BaseMessageBox insufficientSpaceDialog;
    private BaseMessageBox offlineWifiDialog;
    private BaseMessageBox mobileTrafficDialog;
    /**
     * These fields are package-private because the helper runnables read and replace them
     * directly.
     */
    FileDownloadDialog downloadDialog;
    BaseMessageBox noNetworkDialog;
    BaseMessageBox downloadFailedDialog;
    /**
     * Set by checkAndStartDownload. Helpers that run before that point, or after a bad intent, see
     * null.
     */
    FileItem fileItem=null;

    BaseMessageBox createMessageBox(String title, String okText,
                                    String cancelText, MessageBoxFactory$ALERT_TYPE type, String contentText,
                                    View.OnClickListener yesClickListener) {
        return MessageBoxFactory.createMessageBox(title, okText, cancelText, type, contentText,
                false, yesClickListener, new FileDownloadActivity$11(this));
    }

    /**
     * For example, an item with id 42 maps to the base URL followed by "/42". The download manager
     * tracks downloads by this string.
     */
    String buildDownloadUrl(FileItem item) {
        return ServiceConfig.getDownloadBaseUrl() + "/" + item.getId();
    }


    /**
     * Picks a name that does not yet exist in the download directory by adding a counter before
     * the extension. For example, if "report.pdf" exists, the result is "report(1).pdf", then
     * "report(2).pdf". Only the last dot counts, so "a.tar.gz" keeps ".gz" as its suffix. A dot in
     * the first position does not count as a suffix, so ".cfg" is treated as a bare name and
     * becomes ".cfg(1)".
     */
    private String uniqueFileName(String fileName, long fileId) {
        String suffixPart = "";
        int suffixPos = fileName.lastIndexOf(".");
        if (suffixPos > 0) { // 文件名称有后缀
            suffixPart = fileName.substring(suffixPos);
            fileName = fileName.substring(0, suffixPos);//去除后缀的文件名
        }
        String uniqueFileName = fileName + suffixPart;

        int i = 1;
        while (SystemHelper.fileExists(getCachePath(uniqueFileName))) {
            uniqueFileName = fileName + "(" + (i++) + ")" + suffixPart;
        }
        return uniqueFileName;
    }


    /**
     * Returns the record stored under the file-version key. It returns null when the key is absent
     * or when any read, decode or deserialization step throws. The key is not taken from the
     * stored object; it is set from the lookup key.
     */
    private FileDownloadActivity$Record loadRecord(String key) {
        FileDownloadActivity$Record record = null;
        try {

            // Creates an empty record file first, so that loading works on the first run instead
            // of failing on a missing file.
            ensureRecordFile();
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(getCachePath(".RECORD_DOWNLOAD_DONT_DELETE_MODIFY.conf"));
            properties.load(new BufferedInputStream(in));
            in.close();
            String recordStr = properties.getProperty(key);
            if (recordStr != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(CalUtils.decode(recordStr));
                ObjectInputStream ois = new ObjectInputStream(bais);
                record = (FileDownloadActivity$Record) ois.readObject();
                if (record != null) {
                    record.key = key;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads the whole properties file, replaces one entry and writes the file back, so other
     * records survive. The record's key must be non-null, because Properties rejects null keys.
     * Any exception is only printed, which means a failed save leaves the file as it was or partly
     * written.
     */
    void saveRecord(FileDownloadActivity$Record record) {
        String filePath = getCachePath(".RECORD_DOWNLOAD_DONT_DELETE_MODIFY.conf");
        try {
            ensureRecordFile();
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(filePath);
            properties.load(new BufferedInputStream(in));
            in.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(record);
            String value = CalUtils.encode(baos.toByteArray());
            properties.setProperty(record.key, value);
            FileOutputStream out = new FileOutputStream(filePath);
            properties.store(out, null);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same read, modify and rewrite cycle as saveRecord. Removing a key that is absent
     * still rewrites the file unchanged.
     */
    private void removeRecord(String key) {
        String filePath = getCachePath(".RECORD_DOWNLOAD_DONT_DELETE_MODIFY.conf");
        try {
            ensureRecordFile();
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(filePath);
            properties.load(new BufferedInputStream(in));
            in.close();
            properties.remove(key);
            FileOutputStream out = new FileOutputStream(filePath);
            properties.store(out, null);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A NetworkException of the special-format type gets its own message. Any other error,
     * including null, gets the generic retry message. The box itself is built on the UI thread, so
     * this method can be called from a worker thread.
     */
    void showDownloadError(Exception e) {
        if (isActivityValid() && !isFinishing()) {
            StringBuilder builder = new StringBuilder();
            if (e != null && (e instanceof NetworkException)
                    && NetworkException.NetExcep.special_file_format_download_not_allowed.equals(((NetworkException)e).getExceptionType())) {
                builder.append(getString(R.string.exception_special_file_format_download_not_allowed));
            } else {
                builder.append(getString(R.string.download_fail_and_retry));
            }
            runOnUiThread(new FileDownloadActivity$10(this, builder));
        }
    }

    void showMessage(String path) {
        if (isActivityValid() && !isFinishing()) {
            runOnUiThread(new FileDownloadActivity$12(this, path));
        }

    }


    /**
     * Shows the progress box with the intent's extras, then runs the download step either inline
     * or 200 ms later on a Handler bound to the calling thread's looper. fileItem must already be
     * set, because its name is used to choose the target file name.
     */
    void startDownload(boolean immediately) {
        // A box left from before a resume goes first, so progress boxes never stack.
        dismissDialogs();
        downloadDialog = new FileDownloadDialog();
        Bundle bundle = getIntent().getExtras();
        downloadDialog.setArguments(bundle);
        downloadDialog.setCancelClickListener(new FileDownloadActivity$7(this));
        downloadDialog.show(getSupportFragmentManager(), "download_dialog");
        String cachePath = CybezoFileCache.getDownloadDirectory();
        String fileName = uniqueFileName(fileItem.getName(), fileItem.getId());
        Runnable runnable = new FileDownloadActivity$8(this, cachePath, fileName);
        if (immediately) {
            runnable.run();
        } else {
            new Handler().postDelayed(runnable, 200);
        }
    }

    /**
     * Checks run in order, and each one can end the method: a bad intent finishes the screen; a
     * download already running just reopens the progress box; a saved record whose file still
     * exists, or a cached name whose file exists, opens the local file. Only when no local copy is
     * found does it go on to the network, free-space and Wi-Fi checks.
     */
    final void checkAndStartDownload() {
        final Serializable data = getIntent().getSerializableExtra("ItemInfo");
        if (data == null || !(data instanceof FileItem)) {
            finish();
            return;
        }
        fileItem = (FileItem) data;
        String url = buildDownloadUrl(fileItem);
        boolean downloading = FileDownloadManager.getInstance().isDownloading(url);
        //如果正在下载中，直接显示Dialog
        if (downloading) {
            startDownload(true);
            return;
        }

        String fileName = "";
        boolean firstTry = true;
        FileDownloadActivity$Record record = loadRecord(fileItem.getFile_version_key());
        if (record != null) {
            firstTry = false;
            String path = getCachePath(record.fileName);
            if (new File(path).exists()) {
                fileName = record.fileName;
            } else {
                // A record whose file was deleted is dropped, so the cached-name lookup and a
                // fresh download get a chance.
                removeRecord(fileItem.getFile_version_key());
                firstTry = true;
            }
        }

        if (firstTry) {
            // The cache key joins the id and the version key. For example, id 42 with version key
            // "v7" becomes "42_v7".
            String uniqueFileName = CybezoFileCache.getCachedFileName(fileItem.getId() + "_" + fileItem.getFile_version_key());
            if (uniqueFileName == null || uniqueFileName.equals("")
                    || !new File(getCachePath(uniqueFileName)).exists()) {
                firstTry = true;
            } else {
                firstTry = false;
                fileName = uniqueFileName;
            }
        }

        if (firstTry) {
            //无网络，弹出dialog
            if (!SystemHelper.isNetworkAvailable(FileDownloadActivity.this)) {
                dismissDialogs();
                noNetworkDialog = createMessageBox(
                        getString(R.string.tips), getString(R.string.ok), null, MessageBoxFactory$ALERT_TYPE.ERROR,
                        getString(R.string.no_network_available_to_download), new FileDownloadActivity$4(this));
                noNetworkDialog.show(getSupportFragmentManager(), "no_network-tips");
                return;
            }

            //有网络但不够空间的操作，弹出dialog
            long totalNeedSize = 0;
            // A missing size counts as 0 bytes, so the space check passes and the mobile-data
            // warning is skipped.
            if (fileItem.getSize() != null) {
                totalNeedSize = fileItem.getSize();
            }

            if (totalNeedSize > SystemHelper.getAvailableSpace()) {
                dismissDialogs();
                insufficientSpaceDialog = createMessageBox(
                        getString(R.string.tips), getString(R.string.ok), null, MessageBoxFactory$ALERT_TYPE.ERROR,
                        getString(R.string.no_more_frees_pace_to_download),
                        new FileDownloadActivity$5(this));
                insufficientSpaceDialog.show(getSupportFragmentManager(), "no_enough_rom-tips");
                return;
            }

            //非wifi网络下的操作，弹出dialog提醒
            if (SystemHelper.needWifiOnly(FileDownloadActivity.this, totalNeedSize)) {
                dismissDialogs();
                offlineWifiDialog = createMessageBox(
                        getString(R.string.tips), getString(R.string.still_continue), getString(R.string.cancel), MessageBoxFactory$ALERT_TYPE.INFO,
                        getString(R.string.download_only_wifi), continueClickListener);
                offlineWifiDialog.show(getSupportFragmentManager(), "offline_wifi-tips1");
            } else if (!SystemHelper.isWifiConnected(FileDownloadActivity.this) && totalNeedSize > 10485760) {
                dismissDialogs();
                //大于10MB，数据网络下弹出dialog
                mobileTrafficDialog = createMessageBox(
                        getString(R.string.tips), getString(R.string.still_continue), getString(R.string.cancel), MessageBoxFactory$ALERT_TYPE.INFO,
                        getString(R.string.tips_download_network_cost_mobile_traffic), continueClickListener);
                mobileTrafficDialog.show(getSupportFragmentManager(), "offline_wifi-tips2");
            } else {
                // When no prompt is needed, the same listener the prompts use is called directly.
                // Passing a null view means it must not read the view argument.
                continueClickListener.onClick(null);
            }

        } else {
            showMessage(getCachePath(fileName));
        }
    }

    /**
     * The field is initialized when the activity is constructed, so it is ready before any check
     * runs.
     */
    private View.OnClickListener continueClickListener = new FileDownloadActivity$6(this);

    final void finishWithoutItem() {
        runOnUiThread(new FileDownloadActivity$9(this));
    }


    /**
     * The receiver is registered on every resume and unregistered in onPause, so each registration
     * has a matching removal. The 100 ms delayed task runs after the screen is back in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter networkIntentFilter = new IntentFilter();
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkIntentFilter);
        runDelayed(new FileDownloadActivity$3(this), 100);
    }


    private BroadcastReceiver networkReceiver = new FileDownloadActivity$1(this);
    /**
     * Package-private so that other helper classes can post this re-check.
     */
    Runnable recheckRunnable = new FileDownloadActivity$2(this);

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    /**
     * Record files, cached copies and new downloads all resolve against the same download
     * directory.
     */
    private String getCachePath(String fileName) {
        return CybezoFileCache.getDownloadDirectory() + File.separator + fileName;
    }

    /**
     * Closes only the boxes that are visible. The activity check avoids fragment transactions
     * while the screen is invalid or finishing.
     */
    final void dismissDialogs() {
        if (isActivityValid() && !isFinishing()) {
            if (noNetworkDialog != null && noNetworkDialog.isVisible()) {
                noNetworkDialog.dismiss();
            }
            if (insufficientSpaceDialog != null && insufficientSpaceDialog.isVisible()) {
                insufficientSpaceDialog.dismiss();
            }
            if (offlineWifiDialog != null && offlineWifiDialog.isVisible()) {
                offlineWifiDialog.dismiss();
            }
            if (mobileTrafficDialog != null && mobileTrafficDialog.isVisible()) {
                mobileTrafficDialog.dismiss();
            }
            if (downloadDialog != null && downloadDialog.isVisible()) {
                downloadDialog.dismiss();
            }
            if (downloadFailedDialog != null && downloadFailedDialog.isVisible()) {
                downloadFailedDialog.dismiss();
            }
        }

    }

    /**
     * Creates the parent directory if it is missing, then creates an empty file. An empty file
     * loads as an empty property set.
     */
    private void ensureRecordFile() throws IOException {
        String filePath = getCachePath(".RECORD_DOWNLOAD_DONT_DELETE_MODIFY.conf");
        File recordFile = new File(filePath);
        if (!recordFile.exists()) {
            File parentDir = recordFile.getParentFile();
            if (!parentDir.exists()) {
                SystemHelper.createDirectory(parentDir);
            }
            recordFile.createNewFile();
        }
    }
}
