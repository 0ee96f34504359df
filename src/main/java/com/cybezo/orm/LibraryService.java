package com.cybezo.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.DataTypes;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.sort.BaseItemSort;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The local store of the folder lists: each list (a folder id with a filter key, e.g. "all" or
 * "marked") is written whole after a load and read back, sorted by the saved item sort, to be
 * shown.
 */
public class LibraryService extends SQLiteOpenHelper {
    private static LibraryService instance;
    private final Context context;

    private LibraryService(Context context) {
        super(context, "library.db", null, 1);
        this.context = context;
    }

    public static synchronized LibraryService getInstance(Context context) {
        if (instance == null) {
            instance = new LibraryService(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE folder_items (folder_id INTEGER, filter_key TEXT, position INTEGER, item_id INTEGER, is_folder INTEGER, extension_category TEXT, json TEXT)");
        db.execSQL("CREATE TABLE offline_items (file_id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the stored list with the loaded pages, in page order.
     */
    public void updateFolderItems(long folderId, String filterKey, HashMap<Integer, DataTypes.FolderItemBundle> pages) {
        List<Integer> pageIndexes = new ArrayList<Integer>(pages.keySet());
        Collections.sort(pageIndexes);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("folder_items", "folder_id = ? AND filter_key = ?", new String[]{String.valueOf(folderId), filterKey});
            int position = 0;
            for (Integer pageIndex : pageIndexes) {
                DataTypes.FolderItemBundle page = pages.get(pageIndex);
                if (page == null || page.items == null) {
                    continue;
                }
                for (ItemInfo item : page.items) {
                    ContentValues values = new ContentValues();
                    values.put("folder_id", folderId);
                    values.put("filter_key", filterKey);
                    values.put("position", position++);
                    values.put("item_id", item.getId());
                    values.put("is_folder", item.isFolder() ? 1 : 0);
                    values.put("extension_category", item.extension_category);
                    values.put("json", JSON.toJSONString(item));
                    db.insert("folder_items", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored list, folders and files alike sorted by the saved item sort. A file filter keeps
     * the folders and the files of that extension category; null keeps all.
     */
    public ArrayList<BaseItem> queryFolderItems(long folderId, String filterKey, String fileFilter) {
        String selection = "folder_id = ? AND filter_key = ?";
        String[] args = new String[]{String.valueOf(folderId), filterKey};
        if (fileFilter != null) {
            selection += " AND (is_folder = 1 OR extension_category = ?)";
            args = new String[]{String.valueOf(folderId), filterKey, fileFilter};
        }
        ArrayList<BaseItem> items = new ArrayList<BaseItem>();
        Cursor cursor = getReadableDatabase().query("folder_items", new String[]{"is_folder", "json"}, selection, args, null, null, "position");
        try {
            while (cursor.moveToNext()) {
                items.add(JSON.parseObject(cursor.getString(1), cursor.getInt(0) == 1 ? FolderItem.class : FileItem.class));
            }
        } finally {
            cursor.close();
        }
        BaseItemSort sort = SettingProvider.getItemSort(context);
        Collections.sort(items, (sort != null ? sort : new BaseItemSort()).getComparator());
        return items;
    }

    /**
     * The offline copy of the file that the download queue recorded, or null.
     */
    public LocalItem findOfflineItem(Long fileId) {
        Cursor cursor = getReadableDatabase().query("offline_items", new String[]{"json"}, "file_id = ?", new String[]{String.valueOf(fileId)}, null, null, null);
        try {
            return cursor.moveToNext() ? JSON.parseObject(cursor.getString(0), LocalItem.class) : null;
        } finally {
            cursor.close();
        }
    }

    public ArrayList<LocalItem> getOfflineItems() {
        ArrayList<LocalItem> items = new ArrayList<LocalItem>();
        Cursor cursor = getReadableDatabase().query("offline_items", new String[]{"json"}, null, null, null, null, "file_id");
        try {
            while (cursor.moveToNext()) {
                items.add(JSON.parseObject(cursor.getString(0), LocalItem.class));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public void saveOfflineItem(LocalItem item) {
        ContentValues values = new ContentValues();
        values.put("file_id", item.getFile_id());
        values.put("json", JSON.toJSONString(item));
        getWritableDatabase().replace("offline_items", null, values);
    }

    public void removeOfflineItem(Long fileId) {
        getWritableDatabase().delete("offline_items", "file_id = ?", new String[]{String.valueOf(fileId)});
    }

    public boolean isOfflineItem(Long fileId) {
        return findOfflineItem(fileId) != null;
    }

    /**
     * Writes a file's comment count into each stored list row of that file.
     */
    public void updateCommentsCount(Long fileId, int count) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = new String[]{String.valueOf(fileId)};
        Cursor cursor = db.query("folder_items", new String[]{"rowid", "json"}, "item_id = ? AND is_folder = 0", args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                FileItem file = JSON.parseObject(cursor.getString(1), FileItem.class);
                file.setComments_count(count);
                ContentValues values = new ContentValues();
                values.put("json", JSON.toJSONString(file));
                db.update("folder_items", values, "rowid = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }
}
