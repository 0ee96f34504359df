/*
 * Answers permission questions by checking whether a Permissions array contains a given value,
 * either for one array or for every item of a list. Lock questions compare an item's lock user
 * with the signed-in user. Many public methods just forward to another method with the same
 * answer, so changing a base check changes all its aliases.
 */
package com.cybezo.folderlist;

import android.content.Context;

import com.cybezo.model.Contact;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.permission.Permissions;
import com.cybezo.utils.SettingProvider;

import java.util.Arrays;
import java.util.List;

/**
 * What the user may do with items, from each item's permissions and lock. Several names ask the
 * same question; callers use them all.
 */
public class PermissionsManager {

    /**
     * A null array counts as no permissions, so every single-array check gives false for null.
     */
    private static boolean has(Permissions[] permissions, Permissions permission) {
        return permissions != null && Arrays.asList(permissions).contains(permission);
    }

    /**
     * A null or empty list gives false, so a bulk action needs at least one item, and every item
     * must hold the permission. If only two of three items have copy, the answer is false.
     */
    private static boolean all(List<BaseItem> items, Permissions permission) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (BaseItem item : items) {
            if (!has(item.parsePermissions(), permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canPreview(Permissions[] permissions) {
        return has(permissions, Permissions.preview);
    }

    public static boolean canPreviewFile(Permissions[] permissions) {
        return canPreview(permissions);
    }

    public static boolean canOpenFolder(Permissions[] permissions) {
        // A folder opens with either preview or upload, so a folder with only upload can still be
        // entered.
        return has(permissions, Permissions.preview) || has(permissions, Permissions.upload);
    }

    public static boolean canDownload(Permissions[] permissions) {
        return has(permissions, Permissions.download);
    }

    public static boolean canView(Permissions[] permissions) {
        // Viewing is decided by the download permission.
        return canDownload(permissions);
    }

    public static boolean canUpload(Permissions[] permissions) {
        return has(permissions, Permissions.upload);
    }

    /**
     * The folder picker: may the user put items here.
     */
    public static boolean hasPermission(Permissions[] permissions) {
        return canUpload(permissions);
    }

    public static boolean canShare(Permissions[] permissions) {
        return has(permissions, Permissions.share);
    }

    public static boolean canComment(Permissions[] permissions) {
        return has(permissions, Permissions.comment);
    }

    public static boolean canViewComments(Permissions[] permissions) {
        return canComment(permissions);
    }

    public static boolean hasCommentPermission(Permissions[] permissions) {
        return canComment(permissions);
    }

    public static boolean canRename(Permissions[] permissions) {
        return has(permissions, Permissions.rename);
    }

    public static boolean canCollaborate(Permissions[] permissions) {
        return has(permissions, Permissions.collab);
    }

    public static boolean canDelete(Permissions[] permissions) {
        return has(permissions, Permissions.delete);
    }

    public static boolean canRestore(Permissions[] permissions) {
        // Restoring is decided by the delete permission.
        return canDelete(permissions);
    }

    public static boolean canPurge(Permissions[] permissions) {
        return has(permissions, Permissions.purge);
    }

    public static boolean canDeletePermanently(Permissions[] permissions) {
        // Permanent deletion is decided by the purge permission.
        return canPurge(permissions);
    }

    public static boolean canCopy(Permissions[] permissions) {
        return has(permissions, Permissions.copy);
    }

    public static boolean canCopyOrMove(Permissions[] permissions) {
        // The single-array form needs both copy and move.
        return canCopy(permissions) && has(permissions, Permissions.move);
    }

    public static boolean canCopy(List<BaseItem> items) {
        return all(items, Permissions.copy);
    }

    public static boolean canMove(List<BaseItem> items) {
        return all(items, Permissions.move);
    }

    public static boolean canCopyOrMove(List<BaseItem> items) {
        // The list form is decided by the copy permission alone, as canCopy(items) is.
        return canCopy(items);
    }

    public static boolean canDelete(List<BaseItem> items) {
        return all(items, Permissions.delete);
    }

    public static boolean canDeleteAll(List<BaseItem> items) {
        return canDelete(items);
    }

    public static boolean canPurge(List<BaseItem> items) {
        return all(items, Permissions.purge);
    }

    /**
     * Only files go for review.
     */
    public static boolean canReviewAll(List<BaseItem> items) {
        // Any folder in the list gives false before permissions are looked at; an empty list gives
        // false through all.
        return !containsFolder(items) && all(items, Permissions.review);
    }

    public static boolean canReview(List<BaseItem> items) {
        return canReviewAll(items);
    }

    public static boolean canSendReview(List<BaseItem> items) {
        return canReviewAll(items);
    }

    public static boolean containsFolder(List<BaseItem> items) {
        if (items != null) {
            for (BaseItem item : items) {
                if (item.isFolder()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Locked by a user other than the signed-in one.
     */
    public static boolean isLockedByOther(Context context, FileItem item) {
        // Same check as isLocked.
        return isLocked(context, item);
    }

    public static boolean isLocked(Context context, BaseItem item) {
        Contact locker = item.getLock_user();
        // An item with no lock user is not locked, and neither is one locked by the signed-in
        // user, since the two ids are compared.
        return locker != null && locker.getId() != SettingProvider.getCurrentUser(context).getId();
    }

    public static boolean isEditRestricted(Context context, BaseItem item) {
        return isLocked(context, item);
    }

    public static boolean hasLocked(Context context, List<BaseItem> items) {
        // Stops at the first item locked by someone else; an empty list gives false.
        for (BaseItem item : items) {
            if (isLocked(context, item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLockedItems(Context context, List<BaseItem> items) {
        return hasLocked(context, items);
    }

    public static boolean isDeleteRestricted(Context context, List<BaseItem> items) {
        return hasLocked(context, items);
    }
}
