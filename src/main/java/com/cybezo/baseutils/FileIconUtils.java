/*
 * Maps items to file types, maps collaboration roles to and from their localized labels, and
 * filters item lists down to previewable files. A file's type comes from the text after the last
 * dot of its name, passed to FileType.getFileType, while a folder's type comes from flags on
 * FolderItem or SearchItem. Role mapping goes through Context.getString, so results follow the
 * current locale's strings. No state is kept; every method is static.
 */
package com.cybezo.baseutils;

import android.content.Context;

import com.cybezo.bucea.R;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.model.FileType;
import com.cybezo.model.SearchItem;
import com.cybezo.model.collabrole.CollaberRole;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

public class FileIconUtils {
    /**
     * Folder flags are checked in a fixed order: department beats external collaboration, which
     * beats collaboration, for both FolderItem and SearchItem. A folder flagged as both department
     * and collaboration is therefore department_folder. Folders of any other BaseItem subclass
     * stay plain folder, a file with a null name stays unknown, and a null item throws
     * NullPointerException.
     */
    public static FileType getItemType(BaseItem item) {
        FileType fileType = FileType.unknown;
        if (item.isFolder()) {
            fileType = FileType.folder;
            if (item instanceof FolderItem) {
                if (((FolderItem) item).isDepartmentFolder()) {
                    fileType = FileType.department_folder;
                } else if (((FolderItem) item).isExternalCollabFolder()) {
                    fileType = FileType.external_collab_folder;
                } else if (((FolderItem) item).isCollaberFolder()) {
                    fileType = FileType.collab_folder;
                }
            } else if (item instanceof SearchItem) {
                if (((SearchItem) item).isDepartmentFolder()) {
                    fileType = FileType.department_folder;
                } else if (((SearchItem) item).isExternalCollabFolder()) {
                    fileType = FileType.external_collab_folder;
                } else if (((SearchItem) item).isCollaberFolder()) {
                    fileType = FileType.collab_folder;
                }
            }
        } else if (item.getName() != null) {
            fileType = getFileTypeByName(item.getName());
        }
        return fileType;
    }

    /**
     * Same as getItemType but without the folder refinement, so every folder is reported as
     * folder.
     */
    public static FileType getFileType(BaseItem item) {
        FileType fileType = FileType.unknown;
        if (item.isFolder()) {
            fileType = FileType.folder;
        } else if (item.getName() != null) {
            fileType = getFileTypeByName(item.getName());
        }
        return fileType;
    }

    public static FileType getFileTypeByName(String name) {
        String fileExten = getFileExtension(name);
        FileType type = FileType.unknown;
        if (fileExten != null) {
            return FileType.getFileType(fileExten);
        }
        return type;
    }

    /**
     * Takes everything after the last dot, trimmed, with case kept. "Report.v2.PDF " gives "PDF",
     * while "notes" gives null. ".profile" gives null because a dot at index 0 is not counted, and
     * "draft." gives an empty string.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex > 0) {
                return fileName.substring(dotIndex + 1, fileName.length()).trim();
            }
        }
        return null;
    }

    /**
     * Compares the name with each localized role label in turn and returns the first match. Any
     * name that matches none of them, including the editor label, falls back to editor. A null
     * name throws NullPointerException.
     */
    public static CollaberRole getCollaberRoleByName(Context context, String name) {
        if (name.equals(context.getString(R.string.viewer))) {
            return CollaberRole.viewer;
        } else if (name.equals(context.getString(R.string.previewer))) {
            return CollaberRole.previewer;
        } else if (name.equals(context.getString(R.string.uploader))) {
            return CollaberRole.uploader;
        } else if (name.equals(context.getString(R.string.previewer_uploader))) {
            return CollaberRole.previewer_uploader;
        } else if (name.equals(context.getString(R.string.coowner))) {
            return CollaberRole.coowner;
        } else if (name.equals(context.getString(R.string.viewer_uploader))) {
            return CollaberRole.viewer_uploader;
        } else if (name.equals(context.getString(R.string.owner))) {
            return CollaberRole.owner;
        } else {
            return CollaberRole.editor;
        }
    }

    /**
     * Inverse of getCollaberRoleByName: editor and any unlisted role share the default branch and
     * return the editor label. A null role throws NullPointerException when the switch reads it.
     */
    public static String getCollaberRoleName(Context context, CollaberRole role) {
        switch (role) {
            case viewer:
                return context.getString(R.string.viewer);
            case previewer:
                return context.getString(R.string.previewer);
            case uploader:
                return context.getString(R.string.uploader);
            case previewer_uploader:
                return context.getString(R.string.previewer_uploader);
            case coowner:
                return context.getString(R.string.coowner);
            case viewer_uploader:
                return context.getString(R.string.viewer_uploader);
            case owner:
                return context.getString(R.string.owner);
            case editor:
            default:
                return context.getString(R.string.editor);
        }
    }

    /**
     * 过滤可预览的文件
     */
    public static ArrayList<FileItem> filterPreviewableFiles(ArrayList<? extends BaseItem> files) {
        // Returns null for null input and an empty list when nothing matches. Entries that are not
        // FileItem are skipped, and kept files stay in input order.
        ArrayList<FileItem> result = null;
        if (files != null) {
            result = new ArrayList<>();
            for (BaseItem item : files) {
                if (item instanceof FileItem && CybezoFileCache.isPreviewable(((FileItem) item).getPreview_category(), ((FileItem) item).getExtension_category())) {
                    result.add((FileItem) item);
                }
            }
        }
        return result;
    }

    /**
     * 过滤未删除的可预览的文件
     */
    public static ArrayList<FileItem> filterViewableFiles(ArrayList<? extends BaseItem> files) {
        // Same contract as filterPreviewableFiles, except that deleted files are dropped before
        // previewability is checked.
        ArrayList<FileItem> result = null;
        if (files != null) {
            result = new ArrayList<>();
            for (BaseItem item : files) {
                if (item instanceof FileItem && !((FileItem) item).is_deleted() && CybezoFileCache.isPreviewable(((FileItem) item).getPreview_category(), ((FileItem) item).getExtension_category())) {
                    result.add((FileItem) item);
                }
            }
        }
        return result;
    }

    public static boolean hasThumbnail(Context context, BaseItem file) {
        // A video is refused whenever video preview is off in settings, even if a thumbnail was
        // already generated.
        if (CybezoFileCache.isVideo(file) && !SettingProvider.getSettings(context).isVideoPreviewEnable()) {
            return false;
        }
        // Otherwise any one condition is enough. For example, a video with preview enabled returns
        // true through isVideo even with no small thumbnail generated.
        return (file instanceof FileItem && ((FileItem) file).getSmall_thumbnail_generated())
                || CybezoFileCache.supportsThumbnail(file)
                || CybezoFileCache.isVideo(file);
    }
}
