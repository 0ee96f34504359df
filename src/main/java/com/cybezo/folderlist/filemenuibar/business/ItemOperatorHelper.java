/*
 * Collects static entry points for item actions. Screen actions start another activity with the
 * item under "ItemInfo", some for a result with a fixed request code. Property and label views
 * build text and show it through showBox. Network actions wrap the items in an
 * ItemOperatorHelper$Request thread with its kind, reviews run a chain of tasks that share one
 * bundle, and offline and album actions go through TransportManagerNew. typedIds turns items into
 * the typed ids that the requests, the picker and the review use.
 */
package com.cybezo.folderlist.filemenuibar.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cybezo.baseutils.TimeUtils;
import com.cybezo.bucea.R;
import com.cybezo.comments.FileCommentListActivity;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.collaber.CollaboratorsActivity;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Tag;
import com.cybezo.share.ShareLinkActivity;
import com.cybezo.share.ShareTaskActivity;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SystemHelper;

import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.dirselector.CopyMoveSelectActivity;

import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;

import com.cybezo.preview.exportfile.FileDownloadActivity;
import com.transport.TransportManagerNew;

import java.util.List;

/**
 * The operations on items that the lists and screens offer.
 */
public class ItemOperatorHelper {

    /**
     * The item's share link and channels; the screen answers request 10 with the item.
     */
    public static void shareItem(Activity activity, BaseItem item) {
        activity.startActivityForResult(new Intent(activity, ShareTaskActivity.class).putExtra("ItemInfo", item), 10);
    }

    /**
     * The folder's collaborators: who they are, invite a colleague, change a role, remove one.
     */
    public static void openCollaboration(Activity activity, BaseItem item) {
        Intent intent = new Intent(activity, CollaboratorsActivity.class);
        intent.putExtra("ItemInfo", item);
        activity.startActivity(intent);
    }

    /**
     * The item's labels, in a box.
     */
    public static void editLabels(Activity activity, BaseItem item) {
        // Tag names are joined with ", ", e.g. tags a and b give "a, b"; no tags or a null list
        // show the no_labels text instead.
        StringBuilder text = new StringBuilder();
        if (item.getTags() != null) {
            for (Tag tag : item.getTags()) {
                text.append(text.length() > 0 ? ", " : "").append(tag.name);
            }
        }
        showBox(activity, activity.getString(R.string.label), text.length() > 0 ? text.toString() : activity.getString(R.string.no_labels), "labels");
    }

    /**
     * Name, size, times and owner of the item, in a box.
     */
    public static void showProperty(Activity activity, BaseItem item) {
        // Only the name is always present; each later line is added only when its value exists,
        // and size only for files.
        StringBuilder text = new StringBuilder(activity.getString(R.string.property_name, item.getName()));
        if (!item.isFolder() && item.getSize() != null) {
            text.append('\n').append(activity.getString(R.string.property_size, SystemHelper.formatFileSize(item.getSize())));
        }
        if (item.getCreated_at() != null) {
            // The stored time is scaled by 1000 before formatting, so 60 reaches formatTime as
            // 60000; the long literal keeps the product in long arithmetic.
            text.append('\n').append(activity.getString(R.string.property_created, TimeUtils.formatTime(item.getCreated_at() * 1000L)));
        }
        if (item.getModified_at() != null) {
            text.append('\n').append(activity.getString(R.string.property_modified, TimeUtils.formatTime(item.getModified_at() * 1000L)));
        }
        if (item.owned_by != null) {
            text.append('\n').append(activity.getString(R.string.property_owner, item.owned_by.getName()));
        }
        showBox(activity, activity.getString(R.string.property), text.toString(), "property");
    }

    private static void showBox(Activity activity, String title, String text, String tag) {
        // The cast needs a FragmentActivity, since the box is shown through its support fragment
        // manager; the tag names the dialog fragment.
        MessageBoxFactory.createMessageBox(title, activity.getString(R.string.ok), text).show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    public static void saveToAlbum(Activity activity, FileItem item) {
        TransportManagerNew.getInstance(activity).saveToAlbum(activity, item);
    }

    /**
     * The file's comments; the screen answers request 32 with its "updated_items".
     */
    public static void openComments(Activity activity, FileItem item, FolderItem folder) {
        activity.startActivityForResult(new Intent(activity, FileCommentListActivity.class).putExtra("ItemInfo", item), 32);
    }

    /**
     * The item's share links; the screen answers request 11 with the item.
     */
    public static void showMyShare(Activity activity, BaseItem item) {
        activity.startActivityForResult(new Intent(activity, ShareLinkActivity.class).putExtra("ItemInfo", item), 11);
    }

    /**
     * Folders share the item share screen; the request code is still 10.
     */
    public static void shareFolder(Activity activity, FolderItem folder) {
        shareItem(activity, folder);
    }

    /**
     * Folder details are the same property box as any item's.
     */
    public static void showFolderDetail(Activity activity, FolderItem folder) {
        showProperty(activity, folder);
    }

    /**
     * Folder settings open the collaborators screen.
     */
    public static void openFolderSettings(Activity activity, FolderItem folder) {
        openCollaboration(activity, folder);
    }

    public static final int REQUEST_COPY_MOVE = 12;

    /**
     * Opens the folder picker for the items: moving is offered when all may move, else copying.
     * The picker answers request REQUEST_COPY_MOVE with RESULT_OK once the items moved or copied.
     */
    public static void copyOrMove(Activity activity, List<BaseItem> items) {
        Intent intent = new Intent(activity, CopyMoveSelectActivity.class);
        // Ids go in typed form, the same form DirectorSelectBaseFragment uses to hide the moved
        // folders and CopyMoveTask sends to the server.
        intent.putExtra("ItemIDS", typedIds(items.toArray(new BaseItem[items.size()])));
        // CopyMoveSelectActivity reads this in readIntentItems to label its select button Move or
        // Copy and to show the separate copy button.
        intent.putExtra("can_move", PermissionsManager.canMove(items));
        activity.startActivityForResult(intent, REQUEST_COPY_MOVE);
    }

    /**
     * Sends the files for review: a colleague is chosen as reviewer, then the review, named after
     * the first file, is started through sendReviewAction.
     */
    public static void sendForReview(Activity activity, FileItem[] files) {
        Bundle bundle = new Bundle();
        // ItemIDS and name travel in this bundle through ReviewersTask and ReviewerPicked, which
        // adds the reviewer, on to SendReviewTask.
        bundle.putStringArray("ItemIDS", typedIds(files));
        // files must hold at least one file; the first file's name names the review.
        bundle.putString("name", files[0].getName());
        TaskBuilder.getInstance().startTask(new ItemOperatorHelper$ReviewersTask((BaseActivity) activity), bundle);
    }

    public static void deleteItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        // Each of these builds a Request with its kind and sends it; onStart runs here, and the
        // network call runs on the request's thread.
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.DELETE, callback, items, null, null).send();
    }

    public static void deletePermanently(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.DELETE_PERMANENTLY, callback, items, null, null).send();
    }

    public static void restoreItems(Activity activity, ItemOperatorCallback callback, BaseItem[] items) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.RESTORE, callback, items, null, null).send();
    }

    public static void addFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        // Single items are wrapped in one-element arrays because Request works on arrays.
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.ADD_FAVORITE, callback, new BaseItem[]{item}, null, null).send();
    }

    public static void removeFavorite(Activity activity, BaseItem item, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.REMOVE_FAVORITE, callback, new BaseItem[]{item}, null, null).send();
    }

    public static void rename(Activity activity, String name, BaseItem item, ItemOperatorCallback callback) {
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.RENAME, callback, new BaseItem[]{item}, name, null).send();
    }

    public static void createFolder(Activity activity, FolderItem parent, String name, ItemOperatorCallback callback) {
        // No items here: CREATE_FOLDER reads only name and parent.
        new ItemOperatorHelper$Request(activity, ItemOperatorHelper$Request.CREATE_FOLDER, callback, null, name, parent).send();
    }

    /**
     * The ids the server takes for items: "folder_12", "file_34".
     */
    static String[] typedIds(BaseItem[] items) {
        String[] ids = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // Order and length follow the input, e.g. folder 7 and file 9 give "folder_7" and
            // "file_9"; an empty array gives an empty array.
            ids[i] = (items[i].isFolder() ? "folder_" : "file_") + items[i].getId();
        }
        return ids;
    }

    public static void checkUpdate(Activity activity, long fileId, ItemOperatorCallback callback) {
        // The callback goes straight to TransportManagerNew; no Request thread is involved.
        TransportManagerNew.getInstance(activity).checkUpdate(fileId, callback);
    }

    public static void downloadOffline(Context context, FileItem item) {
        TransportManagerNew.getInstance(context).download(item);
    }

    public static void setOffline(Activity activity, BaseItem item, boolean offline, ItemOperatorCallback callback) {
        // Everything here happens in this call: onStart, the download or removal request, then
        // onSuccess with the item itself.
        callback.onStart();
        if (offline) {
            // Turning offline on requires a FileItem, since the item is cast for the download;
            // turning it off needs only the id.
            TransportManagerNew.getInstance(activity).download((FileItem) item);
        } else {
            TransportManagerNew.getInstance(activity).removeOffline(item.getId());
        }
        callback.onSuccess(item);
    }

    public static void downloadOriginFile(Activity activity, FileItem item) {
        // Started without a request code, so no result comes back.
        activity.startActivity(new Intent(activity, FileDownloadActivity.class).putExtra("ItemInfo", item));
    }
}
