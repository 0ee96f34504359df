/*
 * Holds the list of files a preview browses and loads each file's representation on a two-thread
 * pool. Each load is keyed by its cache path and is skipped while the same path is already in
 * flight, or after release. The worker either reuses a file that already exists, or polls the
 * server until the representation leaves the generating state and then streams it through
 * ConcealUtils into the cache, reporting each step to the listener. saveState stores the list so
 * that init can restore it before falling back to the intent or the library.
 */
package com.cybezo.preview;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.conceal.ConcealUtils;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.fileload.listener.OnPreviewDownloadUpdateListener;
import com.cybezo.model.DataTypes;
import com.cybezo.model.FileType;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.CybezoOkHttpClient;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The files a preview pages through, and their loading: the server converts a file into a
 * representation (polled until ready), which is downloaded into the encrypted cache. Progress and
 * the representation's state reach the listener on the UI thread; onPreviewReady and
 * onDownloadFailed come from the worker. A preview opened from a review ("review_id") asks through
 * the review; one opened offline ("getFormLibrary") shows a file's own bytes where it can draw them.
 */
public class PreviewSourceManager {
    /**
     * If the representation is still generating when attempt reaches this count, polling stops
     * with repretation_need_long_times. With the default interval that is 31 requests and 30
     * seconds of sleeping.
     */
    static final int MAX_POLLS = 30;
    /**
     * Milliseconds slept between polls. The field is static and not final, so every instance
     * shares it.
     */
    static long pollInterval = 1000;

    private final PreviewBrowserActivity activity;
    private ArrayList<FileItem> items = new ArrayList<FileItem>();
    /**
     * Cache paths with a load queued or running. Access is guarded by synchronizing on the set
     * itself.
     */
    private final HashSet<String> loading = new HashSet<String>();
    /**
     * Two workers, so at most two representations load at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Set from the getFormLibrary extra; lets fetch use the file's offline copy.
     */
    private boolean offline;
    /**
     * Set from review_id. A value above 0 sends representation and download requests through the
     * review.
     */
    private long reviewId;

    public PreviewSourceManager(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The list comes from the saved state, else the "ItemLists" extra, else the local library's copy
     * of the current file's folder in the list "folder_type". Folders are left out; the current file
     * is always in it.
     */
    public void init(Bundle extras, Bundle savedState, FileItem current, PreviewBrowserActivity$5 listener) {
        List source = null;
        if (extras != null) {
            // getBoolean and getLong return false and 0 when the keys are absent, which leaves the
            // preview online and outside any review.
            offline = extras.getBoolean("getFormLibrary");
            reviewId = extras.getLong("review_id");
        }
        // Saved state comes first, so a recreated activity keeps the list it had, removals
        // included.
        if (savedState != null)
            source = (List) savedState.getSerializable("preview_items");
        if (source == null && extras != null)
            source = (List) extras.getSerializable("ItemLists");
        // The library is consulted only when the current file names a parent folder. The list key
        // falls back to "all" when folder_type is missing.
        if (source == null && current != null && current.getParent_folder_id() != null)
            source = LibraryService.getInstance(activity).queryFolderItems(current.getParent_folder_id(),
                    extras == null || extras.getString("folder_type") == null ? "all" : extras.getString("folder_type"), null);
        if (source != null) {
            for (Object item : source) {
                // Folders, and any other entries that are not FileItems, are dropped.
                if (item instanceof FileItem)
                    items.add((FileItem) item);
            }
        }
        // A current file missing from the list is put first: a list of three other files becomes
        // four, with the current file at position 0.
        if (current != null && !containsItem(current))
            items.add(0, current);
        // The list can only be empty when there is no current file and no source supplied a file;
        // the listener then closes the activity.
        if (items.isEmpty())
            listener.onLoadFailed();
        else
            listener.onItemsLoaded();
    }

    public boolean containsItem(FileItem item) {
        return indexOf(item) >= 0;
    }

    /**
     * Out-of-range positions give null, which loadPreview and loadRepresentation treat as nothing
     * to load.
     */
    public FileItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public FileItem getItemById(long id) {
        for (FileItem item : items) {
            if (item.getId() == id)
                return item;
        }
        return null;
    }

    /**
     * Matched by id. -1 when absent or null.
     */
    public synchronized int indexOf(FileItem item) {
        if (item == null)
            return -1;
        // Ids are compared with equals, so different instances of the same file match.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId()))
                return i;
        }
        return -1;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, the same object that saveState serializes.
     */
    public ArrayList<FileItem> getItems() {
        return items;
    }

    /**
     * Removing an item shifts every later position down by one. fetch checks containsItem before
     * reporting ready, so a removed file's load ends without onPreviewReady.
     */
    public synchronized void removeItem(FileItem item) {
        int index = indexOf(item);
        if (index >= 0)
            items.remove(index);
    }

    public void loadPreview(int position, OnPreviewDownloadUpdateListener listener) {
        FileItem item = getItem(position);
        if (item != null)
            load(item, kindOf(item), listener);
    }

    public void loadRepresentation(int position, DataTypes.Representation_Kind kind, OnPreviewDownloadUpdateListener listener) {
        FileItem item = getItem(position);
        if (item != null)
            load(item, kind, listener);
    }

    /**
     * Images, video and audio each map to their own kind, and everything else is previewed as pdf.
     * This matches the page types the pager adapter creates.
     */
    static DataTypes.Representation_Kind kindOf(FileItem item) {
        if (CybezoFileCache.isImage(item))
            return DataTypes.Representation_Kind.image_1024;
        if (CybezoFileCache.isVideo(item))
            return DataTypes.Representation_Kind.video;
        if (CybezoFileCache.isAudio(item))
            return DataTypes.Representation_Kind.audio;
        return DataTypes.Representation_Kind.pdf;
    }

    /**
     * The default kind is cached under the file's cache path, other kinds beside it.
     */
    static String cachePath(FileItem item, DataTypes.Representation_Kind kind) {
        // For a PDF file asking for pdf, the plain cache path is used. The same file asking for
        // image_1024 is cached at that path plus "_image_1024".
        String path = CybezoFileCache.getCachePath(item);
        return kind == kindOf(item) ? path : path + "_" + kind.name();
    }

    private void load(final FileItem item, final DataTypes.Representation_Kind kind,
                      final OnPreviewDownloadUpdateListener listener) {
        final String path = cachePath(item, kind);
        // The shutdown check and the add happen under one lock. A second request for a path that
        // is already loading is dropped and receives no callbacks at all.
        synchronized (loading) {
            if (executor.isShutdown() || !loading.add(path))
                return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(item, kind, path, listener);
                } finally {
                    synchronized (loading) {
                        loading.remove(path);
                    }
                }
            }
        });
    }

    private void fetch(FileItem item, DataTypes.Representation_Kind kind, String path,
                       final OnPreviewDownloadUpdateListener listener) {
        long fileId = item.getId();
        // The offline copy is drawn as it is: images, audio, video and PDFs.
        File copy = new File(CybezoFileCache.getOfflinePath(item));
        // The offline copy is used only in offline mode, only for the file's default kind, and
        // only if it exists; for the pdf kind the file itself must also be a PDF. Any other
        // document previewed as pdf still goes to the server.
        boolean own = offline && kind == kindOf(item) && copy.exists()
                && (kind != DataTypes.Representation_Kind.pdf || FileIconUtils.getFileType(item) == FileType.pdf);
        // If the chosen file already exists, the network is skipped and the flow goes straight to
        // onPreviewReady.
        File file = own ? copy : new File(path);
        if (!file.exists()) {
            final long id = fileId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onDownloadStart is posted before the first server request.
                    listener.onDownloadStart(id);
                }
            });
            DataTypes.Representation representation;
            // Each pass asks the server for the representation once. The loop ends on an error, a
            // failed status, a status other than generating, the poll limit, or an interruption.
            for (int attempt = 0; ; attempt++) {
                final NetworkException[] error = new NetworkException[1];
                ExceptionHandleCallBack onError = new ExceptionHandleCallBack() {
                    @Override
                    public boolean handleException(NetworkException e) {
                        error[0] = e;
                        return true;
                    }
                };
                // The request goes through the review when one was given; the file version key and
                // the kind name select the representation.
                representation = reviewId > 0
                        ? NetworkManager.initInstance(activity).getReviewRepresentation(fileId, reviewId,
                        item.getFile_version_key(), kind.name(), onError)
                        : NetworkManager.initInstance(activity).getFileRepresentationDefault(fileId,
                        item.getFile_version_key(), kind.name(), onError);
                // A network error is reported directly from this worker thread rather than posted.
                if (error[0] != null) {
                    listener.onDownloadFailed(fileId, error[0]);
                    return;
                }
                final DataTypes.Representation current = representation;
                // Status strings are compared with the enum names. A failed conversion goes only
                // to onRepresentationFailed, on the UI thread, and onDownloadFailed is not called.
                if (DataTypes.Repertation_Status.failed.name().equals(representation.status)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRepresentationFailed(id, current);
                        }
                    });
                    return;
                }
                // Any status other than failed or generating, null included, is treated as ready.
                if (!DataTypes.Repertation_Status.generating.name().equals(representation.status))
                    break;
                // The limit is checked after the status, so a representation that finishes on the
                // last poll is still used.
                if (attempt >= MAX_POLLS) {
                    listener.onDownloadFailed(fileId,
                            new NetworkException(NetworkException.NetExcep.repretation_need_long_times));
                    return;
                }
                // The attempt number is passed as the update's status value, starting at 0 on the
                // first wait.
                final int status = attempt;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRepresentationUpdate(id, status, current);
                    }
                });
                try {
                    Thread.sleep(pollInterval);
                } catch (InterruptedException e) {
                    // An interruption, such as the one from release's shutdownNow, ends the load
                    // with no further callback.
                    return;
                }
            }
            final DataTypes.Representation ready = representation;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onRepresentationReady(id, ready);
                }
            });
            try {
                // Reached only once the representation is ready.
                download(item, kind, file, listener);
            } catch (Exception e) {
                // A partial cache file is deleted so that a later load's exists check does not
                // take it as complete.
                file.delete();
                listener.onDownloadFailed(fileId, e);
                return;
            }
        }
        // A file removed from the list meanwhile is not shown.
        if (containsItem(item))
            listener.onPreviewReady(fileId, new PreviewParams(Uri.fromFile(file), own));
    }

    private void download(FileItem item, DataTypes.Representation_Kind kind, File file,
                          final OnPreviewDownloadUpdateListener listener) throws Exception {
        final long fileId = item.getId();
        String url = reviewId > 0
                ? ImageLoaderHelper.buildReviewDownloadUrl(item.getFile_version_key(), fileId, reviewId, kind.name())
                : ImageLoaderHelper.buildDownloadUrl(item.getFile_version_key(), fileId, kind.name());
        // execute blocks this worker until the response arrives.
        Response response = CybezoOkHttpClient.getInstance().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                NetworkException.NetExcep type = NetworkException.NetExcep.unknown;
                try {
                    // The error body is parsed for an error name matching a NetExcep constant.
                    // valueOf throws for any other name, which leaves the type unknown.
                    type = NetworkException.NetExcep.valueOf(
                            JSON.parseObject(response.body().string(), NetworkException.ErrorMsg.class).error);
                } catch (Exception e) {
                    // No error name in the body: the type stays unknown.
                }
                throw new NetworkException(type);
            }
            // contentLength is -1 when the length is unknown, in which case no progress is
            // reported.
            final long total = response.body().contentLength();
            InputStream in = new FilterInputStream(response.body().byteStream()) {
                long done;

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int read = super.read(b, off, len);
                    if (read > 0 && total > 0) {
                        // Each counted read posts the running total; downloaded freezes that total
                        // for the posted Runnable.
                        done += read;
                        final long downloaded = done;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(fileId, total, downloaded);
                            }
                        });
                    }
                    return read;
                }
            };
            // The stream is written encrypted to the cache path with the file version key.
            // Progress fires as encryptStream pulls bytes through the wrapper.
            ConcealUtils.encryptStream(in, file.getPath(), item.getFile_version_key());
        } finally {
            // Closing the response releases it whether the copy succeeded or threw.
            response.close();
        }
    }

    public void release() {
        // shutdownNow interrupts running loads and drops queued ones; after it, load ignores every
        // new request.
        executor.shutdownNow();
    }

    public void saveState(Bundle outState) {
        // Serializes the current list, removals included, for init to restore.
        outState.putSerializable("preview_items", items);
    }
}
