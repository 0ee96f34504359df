/*
 * Keeps the unfinished uploads in one static list in the order queued, plus a map from each item's
 * index to its target folder and three listener lists. add records the items and their folder,
 * then tells the added listeners. remove drops an item and its folder entry and, when asked, tells
 * the removed listeners. find, getFolderId and getUploadItems look items up by index or folder.
 */
package com.transport.upload;

import com.cybezo.model.item.LocalItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The uploads not yet done (waiting, running or failed), each with its target folder, and the
 * listeners told when they come and go. Called on the main thread.
 */
public class UploadQueueManager {

    public interface OnQueueAddedListener {
        void onQueueAdded(long folderId, ArrayList<LocalItem> items);
    }

    public interface OnQueueItemRemovedListener {
        void onQueueItemRemoved(long itemIndex);
    }

    /**
     * Searched from the start by find, so each lookup is one pass over the queue.
     */
    private static final ArrayList<LocalItem> queue = new ArrayList<LocalItem>();
    /**
     * Keyed by LocalItem index; add and remove change this map and the queue together.
     */
    private static final HashMap<Long, Long> folderIds = new HashMap<Long, Long>();
    static final ArrayList<OnQueueAddedListener> addedListeners = new ArrayList<OnQueueAddedListener>();
    static final ArrayList<OnQueueItemRemovedListener> removedListeners = new ArrayList<OnQueueItemRemovedListener>();
    public static final ArrayList<OnUploadStateChangedListener> stateListeners = new ArrayList<OnUploadStateChangedListener>();

    /**
     * Each argument goes into its own list with no duplicate check, so registering the same
     * listeners twice delivers each event twice; unregister removes one occurrence.
     */
    public static void register(OnQueueAddedListener added, OnQueueItemRemovedListener removed, OnUploadStateChangedListener state) {
        addedListeners.add(added);
        removedListeners.add(removed);
        stateListeners.add(state);
    }

    public static void unregister(OnQueueAddedListener added, OnQueueItemRemovedListener removed, OnUploadStateChangedListener state) {
        addedListeners.remove(added);
        removedListeners.remove(removed);
        stateListeners.remove(state);
    }

    public static void add(long folderId, ArrayList<LocalItem> items) {
        for (LocalItem item : items) {
            queue.add(item);
            folderIds.put(item.getIndex(), folderId);
        }
        // Iterates a copy, so a listener may register or unregister during its callback.
        for (OnQueueAddedListener listener : new ArrayList<OnQueueAddedListener>(addedListeners)) {
            listener.onQueueAdded(folderId, items);
        }
    }

    public static LocalItem find(long itemIndex) {
        for (LocalItem item : queue) {
            if (item.getIndex() == itemIndex) {
                return item;
            }
        }
        return null;
    }

    public static long getFolderId(long itemIndex) {
        Long folderId = folderIds.get(itemIndex);
        // Gives -1 for an index never added or already removed.
        return folderId == null ? -1 : folderId;
    }

    /**
     * Takes an upload off the queue; notify false when its row is already replaced (a finished
     * upload).
     */
    public static void remove(long itemIndex, boolean notify) {
        LocalItem item = find(itemIndex);
        // An unknown index, such as a second cancel of the same upload, returns without telling
        // anyone.
        if (item == null) {
            return;
        }
        queue.remove(item);
        folderIds.remove(itemIndex);
        if (notify) {
            for (OnQueueItemRemovedListener listener : new ArrayList<OnQueueItemRemovedListener>(removedListeners)) {
                listener.onQueueItemRemoved(itemIndex);
            }
        }
    }

    /**
     * The uploads into the folder, in the order queued.
     */
    public static ArrayList<LocalItem> getUploadItems(long folderId) {
        // A new list, so changing it leaves the queue untouched.
        ArrayList<LocalItem> items = new ArrayList<LocalItem>();
        for (LocalItem item : queue) {
            if (getFolderId(item.getIndex()) == folderId) {
                items.add(item);
            }
        }
        return items;
    }
}
