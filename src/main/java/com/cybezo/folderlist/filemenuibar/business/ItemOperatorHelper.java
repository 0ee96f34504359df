package com.cybezo.folderlist.filemenuibar.business;

import android.app.Activity;
import android.content.Context;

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

    public static void copyOrMove(Activity activity, List<BaseItem> items) {
        throw notInBuild("copyOrMove");
    }

    public static void previewFiles(Activity activity, FileItem[] files) {
        throw notInBuild("previewFiles");
    }

    public static void deleteItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        throw notInBuild("deleteItems");
    }

    public static void deletePermanently(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        throw notInBuild("deletePermanently");
    }

    public static void restoreItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        throw notInBuild("restoreItems");
    }

    public static void addFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        throw notInBuild("addFavorite");
    }

    public static void removeFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        throw notInBuild("removeFavorite");
    }

    public static void rename(Activity activity, String name, BaseItem item, ItemOperatorCallback callback) {
        throw notInBuild("rename");
    }

    public static void createFolder(Activity activity, FolderItem parent, String name, ItemOperatorCallback callback) {
        throw notInBuild("createFolder");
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

    public static void downloadOriginFile(Activity activity, FileItem item) {
        throw notInBuild("downloadOriginFile");
    }
}
