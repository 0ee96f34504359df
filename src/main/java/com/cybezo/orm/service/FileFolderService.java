/*
 * Looks up a folder by id in the folder lists that LibraryService stores: it queries that helper's
 * database directly and parses the first matching row's JSON as a FolderItem.
 */
package com.cybezo.orm.service;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.item.FolderItem;
import com.cybezo.orm.LibraryService;

/**
 * Folders as the local store last saw them in any list.
 */
public class FileFolderService {
    private static FileFolderService instance;
    private final LibraryService library;

    private FileFolderService(Context context) {
        library = LibraryService.getInstance(context);
    }

    public static synchronized FileFolderService getInstance(Context context) {
        // A new instance is built whenever LibraryService has been replaced, so lookups read the
        // store it currently holds.
        if (instance == null || instance.library != LibraryService.getInstance(context)) {
            instance = new FileFolderService(context);
        }
        return instance;
    }

    /**
     * null when no stored list holds the folder.
     */
    public FolderItem getFolderById(Long id) {
        // The same folder may be stored in several lists. The limit "1" takes whichever row comes
        // first, so the copy returned can come from any of those lists.
        Cursor cursor = library.getReadableDatabase().query("folder_items", new String[]{"json"}, "item_id = ? AND is_folder = 1", new String[]{String.valueOf(id)}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), FolderItem.class) : null;
        } finally {
            cursor.close();
        }
    }
}
