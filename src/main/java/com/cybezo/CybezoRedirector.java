package com.cybezo;

import android.app.Activity;
import android.content.Intent;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Message;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.share.ShareColleagueActivity;
import com.transport.download.DownloadQueueManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens screens with the extras they read.
 */
public final class CybezoRedirector {

    private CybezoRedirector() {
    }

    /**
     * The preview of a file: "getFormLibrary" tells that a local copy is to be shown, "folder_type"
     * the list the file was opened from.
     */
    public static void toFilePreview(Activity activity, FileItem file, boolean isOffline, ArrayList<FileItem> items, String filterKey) {
        activity.startActivity(previewIntent(activity, file, isOffline, items, filterKey));
    }

    /**
     * As toFilePreview, for a host whose lists open no menu bar.
     */
    public static void toFilePreviewNoExpand(Activity activity, FileItem file, boolean isOffline, ArrayList<FileItem> items, String filterKey) {
        Intent intent = previewIntent(activity, file, isOffline, items, filterKey);
        intent.putExtra("need_expand_item", false);
        activity.startActivity(intent);
    }

    private static Intent previewIntent(Activity activity, FileItem file, boolean isOffline, ArrayList<FileItem> items, String filterKey) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cybezo.preview.PreviewBrowserActivity");
        intent.putExtra("ItemInfo", file);
        intent.putExtra("getFormLibrary", isOffline);
        intent.putExtra("ItemLists", items);
        intent.putExtra("folder_type", filterKey);
        return intent;
    }

    /**
     * The files tab at the last folder of the path.
     */
    public static void redirectToFolder(Activity activity, ArrayList<FolderItem> path) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ItemLists", path);
        intent.putExtra("load_from_path", true);
        activity.startActivity(intent);
    }

    public static void gotoFolder(Activity activity, ArrayList<FolderItem> path) {
        redirectToFolder(activity, path);
    }

    /**
     * Sends a share link to colleagues; the screen answers request 9.
     */
    public static void openColleagueShare(Activity activity, BaseItem item, DataTypes.SharedLink link) {
        Intent intent = new Intent(activity, ShareColleagueActivity.class);
        intent.putExtra("ItemInfo", item);
        intent.putExtra("SharedLink", link);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * The preview of a file with the list it pages through; fromServer is kept as "getFormLibrary".
     */
    public static void redirectToPreview(Activity activity, FileItem file, boolean fromServer, ArrayList items, String folderType) {
        activity.startActivity(previewIntent(activity, file, fromServer, items, folderType));
    }

    /**
     * The version history of a file.
     */
    public static void showVersions(Activity activity, FileItem file) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cybezo.folderlist.originversion.OriginVersionActivity");
        intent.putExtra("ItemInfo", file);
        activity.startActivity(intent);
    }

    public static void saveToPhoto(Activity activity, BaseItem item) {
        // As from the row menu, refused while the same file is downloading or queued.
        if (DownloadQueueManager.isDownloading(item.getId()) || DownloadQueueManager.isPending(item.getId())) {
            MessageBoxFactory.showToast(activity, activity.getString(R.string.file_offline_going));
            return;
        }
        ItemOperatorHelper.saveToAlbum(activity, (FileItem) item);
    }

    /**
     * The full list of files to upload, with their renames; the screen answers request 24.
     */
    public static void gotoUploadFileList(Activity activity, ArrayList<String> paths, HashMap<String, String> renames) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cybezo.extension.ExtersionUploadFileListActivity");
        intent.putExtra("upload_path", paths);
        intent.putExtra("rename_maps", renames);
        activity.startActivityForResult(intent, 24);
    }

    /**
     * The upload folder picker; it answers request 23 with the folder as "ItemInfo".
     */
    public static void gotoSelectFolder(Activity activity, ArrayList<FolderItem> path) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cybezo.folderlist.dirselector.UploadDirectorSelectorActivity");
        intent.putExtra("ItemLists", path);
        activity.startActivityForResult(intent, 23);
    }

    /**
     * The preview of a file of a review: "review_id" names the review it is seen through.
     */
    public static void openFile(Activity activity, FileItem file, ArrayList<FileItem> items, long reviewId) {
        Intent intent = previewIntent(activity, file, false, items, null);
        intent.putExtra("review_id", reviewId);
        activity.startActivity(intent);
    }

    /**
     * A message's screen, by its type; each reads the "message" extra.
     */
    public static void toReviewMessage(Activity activity, Message message) {
        toMessage(activity, "com.cybezo.review.ReviewDetailNewActivity", message);
    }

    public static void toCommentMessage(Activity activity, Message message) {
        toMessage(activity, "com.cybezo.comments.FileCommentMessageActivity", message);
    }

    public static void toShareMessage(Activity activity, Message message) {
        toMessage(activity, "com.cybezo.message.ShareMessageActivity", message);
    }

    public static void toCollabMessage(Activity activity, Message message) {
        toMessage(activity, "com.cybezo.message.CollabMessageActivity", message);
    }

    private static void toMessage(Activity activity, String screen, Message message) {
        Intent intent = new Intent();
        intent.setClassName(activity, screen);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }
}
