package com.cybezo.folderlist.filemenuibar.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.dirselector.CopyMoveSelectActivity;

import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;

import java.util.List;

/**
 * The operations on items that the lists and screens offer. They come with the file operations,
 * transfers, share and comments; until then each refuses.
 */
public class ItemOperatorHelper {

    private static UnsupportedOperationException notInBuild(String operation) {
        return new UnsupportedOperationException(operation + " is not in this build");
    }

    public static void shareItem(Activity activity, BaseItem item) {
        throw notInBuild("shareItem");
    }

    public static void openCollaboration(Activity activity, BaseItem item) {
        throw notInBuild("openCollaboration");
    }

    public static void editLabels(Activity activity, BaseItem item) {
        throw notInBuild("editLabels");
    }

    public static void showProperty(Activity activity, BaseItem item) {
        throw notInBuild("showProperty");
    }

    public static void saveToAlbum(Activity activity, FileItem item) {
        throw notInBuild("saveToAlbum");
    }

    public static void openComments(Activity activity, FileItem item, FolderItem folder) {
        throw notInBuild("openComments");
    }

    public static void showMyShare(Activity activity, BaseItem item) {
        throw notInBuild("showMyShare");
    }

    public static void shareFolder(Activity activity, FolderItem folder) {
        throw notInBuild("shareFolder");
    }

    public static void showFolderDetail(Activity activity, FolderItem folder) {
        throw notInBuild("showFolderDetail");
    }

    public static void openFolderSettings(Activity activity, FolderItem folder) {
        throw notInBuild("openFolderSettings");
    }

    /**
     * Opens the folder picker for the items: moving is offered when all may move, else copying.
     */
    public static void copyOrMove(Activity activity, List<BaseItem> items) {
        Intent intent = new Intent(activity, CopyMoveSelectActivity.class);
        intent.putExtra("ItemIDS", typedIds(items.toArray(new BaseItem[items.size()])));
        intent.putExtra("can_move", PermissionsManager.canMove(items));
        activity.startActivity(intent);
    }

    public static void previewFiles(Activity activity, FileItem[] files) {
        throw notInBuild("previewFiles");
    }

    public static void deleteItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.DELETE, callback, items, null, null).send();
    }

    public static void deletePermanently(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.DELETE_PERMANENTLY, callback, items, null, null).send();
    }

    public static void restoreItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.RESTORE, callback, items, null, null).send();
    }

    public static void addFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.ADD_FAVORITE, callback, new BaseItem[]{item}, null, null).send();
    }

    public static void removeFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.REMOVE_FAVORITE, callback, new BaseItem[]{item}, null, null).send();
    }

    public static void rename(Activity activity, String name, BaseItem item, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.RENAME, callback, new BaseItem[]{item}, name, null).send();
    }

    public static void createFolder(Activity activity, FolderItem parent, String name, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.CREATE_FOLDER, callback, null, name, parent).send();
    }

    /**
     * The ids the server takes for items: "folder_12", "file_34".
     */
    static String[] typedIds(BaseItem[] items) {
        String[] ids = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = (items[i].isFolder() ? "folder_" : "file_") + items[i].getId();
        }
        return ids;
    }

    public static void checkUpdate(Activity activity, long fileId, ItemOperatorCallback callback) {
        throw notInBuild("checkUpdate");
    }

    public static void downloadOffline(Context context, FileItem item) {
        throw notInBuild("downloadOffline");
    }

    public static void setOffline(Activity activity, BaseItem item, boolean offline, ItemOperatorCallback callback) {
        throw notInBuild("setOffline");
    }
}
