/*
 * Keeps the upload target folders, newest first, as one JSON string in private shared preferences.
 * Each change reads the whole list with getHistory, edits it in memory and writes it all back.
 * Saving a folder drops earlier entries with its id.
 */
package com.cybezo.extension;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * The folders files shared into the app were last uploaded to, newest first, kept on the device.
 */
public class ExtersionHostoryProvider {
    /**
     * Used both as the preferences file name and as the key within it.
     */
    private static final String KEY = "extension_upload_history";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static ArrayList<FolderItem> getHistory(Context context) {
        String json = preferences(context).getString(KEY, null);
        // With nothing stored yet the result is an empty, writable list.
        return json == null ? new ArrayList<FolderItem>() : new ArrayList<FolderItem>(JSON.parseArray(json, FolderItem.class));
    }

    public static void saveHistory(Context context, FolderItem folder) {
        if (folder == null) {
            return;
        }
        ArrayList<FolderItem> history = getHistory(context);
        // Walks backwards so that a removal does not shift entries still to be checked.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getId().equals(folder.getId())) {
                history.remove(i);
            }
        }
        // Example: saving B into [A, B, C] gives [B, A, C].
        history.add(0, folder);
        // apply writes the change in the background.
        preferences(context).edit().putString(KEY, JSON.toJSONString(history)).apply();
    }

    public static void removeHistory(Context context, long folderId) {
        ArrayList<FolderItem> history = getHistory(context);
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getId() == folderId) {
                history.remove(i);
            }
        }
        preferences(context).edit().putString(KEY, JSON.toJSONString(history)).apply();
    }
}
