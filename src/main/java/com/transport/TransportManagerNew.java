package com.transport;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.network.CybezoOkHttpClient;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.serverconfig.ServiceConfig;
import com.transport.download.DownloadQueueManager;
import com.transport.upload.UploadQueueManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The front door of the transfers: uploads (presign, then the bytes) and offline downloads into
 * the file cache, each queue run one at a time off the main thread. Listeners are told on the
 * main thread.
 */
public class TransportManagerNew implements ExceptionHandleCallBack {
    private static TransportManagerNew instance;
    private static final AtomicLong nextIndex = new AtomicLong(System.currentTimeMillis());

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * The running upload's HTTP call, tagged with its item; a cancel of that upload cancels it.
     */
    private volatile Call uploadCall;

    private TransportManagerNew(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TransportManagerNew getInstance(Context context) {
        // One per application, as the local stores are.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TransportManagerNew(context);
        }
        return instance;
    }

    /**
     * Queues the files for the folder, each under its new name in renameMap (keyed by path) or its
     * own.
     */
    public void upload(ArrayList<String> paths, long folderId, HashMap<String, String> renameMap) {
        ArrayList<LocalItem> items = new ArrayList<LocalItem>();
        for (String path : paths) {
            File file = new File(path);
            LocalItem item = new LocalItem();
            item.index = nextIndex.incrementAndGet();
            item.path = path;
            item.name = renameMap != null && renameMap.containsKey(path) ? renameMap.get(path) : file.getName();
            item.size = file.length();
            item.total = file.length();
            item.created_at = item.modified_at = System.currentTimeMillis() / 1000;
            item.state = DataTypes.Transport_State.upload_waitting.name();
            // The row shows the file to be by its FileItem until the server's takes its place.
            item.fileitem = new FileItem();
            item.fileitem.name = item.name;
            item.fileitem.size = item.size;
            items.add(item);
        }
        UploadQueueManager.add(folderId, items);
        for (LocalItem item : items) {
            uploadExecutor.execute(new TransportManagerNew$Task(this, item, false));
        }
    }

    public void startTransfer(LocalItem item) {
        retryTransfer(item);
    }

    /**
     * Queues a failed upload or offline download again.
     */
    public void retryTransfer(LocalItem item) {
        if (item.getState() != null && item.getState().startsWith("download")) {
            download(item.getFileitem());
            return;
        }
        item.state = DataTypes.Transport_State.upload_waitting.name();
        notice(TransportManagerNew$Notice.UPLOAD_WAITING, item);
        uploadExecutor.execute(new TransportManagerNew$Task(this, item, false));
    }

    /**
     * Takes the upload off the queue; a running one's HTTP call is cancelled, so the server gets
     * no whole file.
     */
    public void cancelTransfer(long itemIndex) {
        UploadQueueManager.remove(itemIndex, true);
        Call call = uploadCall;
        if (call != null && ((LocalItem) call.request().tag()).getIndex() == itemIndex) {
            call.cancel();
        }
    }

    /**
     * Queues the file's download into the file cache, to keep it offline.
     */
    public LocalItem download(FileItem fileItem) {
        return queueDownload(fileItem, false);
    }

    /**
     * Downloads the newer version of an offline copy in its place.
     */
    public LocalItem update(FileItem latest) {
        return queueDownload(latest, true);
    }

    /**
     * Drops the offline copy: its record and its cached file.
     */
    public void removeOffline(long fileId) {
        LocalItem item = LibraryService.getInstance(context).findOfflineItem(fileId);
        LibraryService.getInstance(context).removeOfflineItem(fileId);
        if (item != null && item.getPath() != null) {
            new File(item.getPath()).delete();
        }
    }

    /**
     * Asks the server for the file's current state; the callback gets a FileItem, off the main
     * thread.
     */
    public void checkUpdate(long fileId, ItemOperatorCallback callback) {
        callback.onStart();
        worker.execute(new TransportManagerNew$Check(this, fileId, callback));
    }

    /**
     * Copies the image into the album, from the cache or downloaded first; a toast tells the
     * outcome.
     */
    public void saveToAlbum(Activity activity, FileItem item) {
        worker.execute(new TransportManagerNew$Album(this, activity, item));
    }

    private LocalItem queueDownload(FileItem fileItem, boolean update) {
        LocalItem item = new LocalItem();
        item.index = nextIndex.incrementAndGet();
        item.file_id = fileItem.getId();
        item.fileitem = fileItem;
        item.name = fileItem.getName();
        item.file_version_key = fileItem.getFile_version_key();
        item.size = fileItem.getSize();
        item.total = fileItem.getSize() == null ? 0 : fileItem.getSize();
        item.path = CybezoFileCache.getOfflinePath(fileItem);
        item.created_at = fileItem.getCreated_at();
        item.modified_at = fileItem.getModified_at();
        item.state = DataTypes.Transport_State.download_waitting.name();
        DownloadQueueManager.addPending(fileItem.getId());
        downloadExecutor.execute(new TransportManagerNew$Task(this, item, update));
        return item;
    }

    void notice(int kind, LocalItem item) {
        handler.post(new TransportManagerNew$Notice(kind, item, 0, 0));
    }

    /**
     * Runs on the upload thread: a presigned URL for the folder, then the file as a multipart body.
     */
    void runUpload(LocalItem item) {
        if (UploadQueueManager.find(item.getIndex()) == null) {
            return;
        }
        try {
            if (!new File(item.getPath()).isFile()) {
                throw new IOException("no file at " + item.getPath());
            }
            item.size = item.total = new File(item.getPath()).length();
            item.state = DataTypes.Transport_State.uploading.name();
            handler.post(new TransportManagerNew$Notice(TransportManagerNew$Notice.UPLOAD_PROGRESS, item, item.total, 0));
            long folderId = UploadQueueManager.getFolderId(item.getIndex());
            DataTypes.PreUploadResponse presign = NetworkManager.initInstance(context).presignUpload(folderId, -1, this);
            if (presign == null || presign.upload_url == null) {
                throw new IOException("no upload URL");
            }
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", item.getName())
                    .addFormDataPart("file", item.getName(), new TransportManagerNew$ProgressBody(this, item))
                    .build();
            Call call = CybezoOkHttpClient.getInstance().newCall(new Request.Builder().url(presign.upload_url).post(body).tag(item).build());
            uploadCall = call;
            Response response = call.execute();
            String result;
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("upload answered " + response.code());
                }
                result = response.body().string();
            } finally {
                response.close();
            }
            FileItem file = JSON.parseObject(result).getObject("file", FileItem.class);
            item.fileitem = file;
            item.file_id = file.getId();
            item.file_version_key = file.getFile_version_key();
            item.state = DataTypes.Transport_State.upload_success.name();
            notice(TransportManagerNew$Notice.UPLOAD_SUCCESS, item);
        } catch (Exception e) {
            if (UploadQueueManager.find(item.getIndex()) != null) {
                item.state = DataTypes.Transport_State.upload_fault.name();
                notice(TransportManagerNew$Notice.UPLOAD_FAILED, item);
            }
        }
    }

    /**
     * Runs on the download thread: the file's current version into the cache, recorded as the
     * offline copy.
     */
    void runDownload(LocalItem item, boolean update) {
        long id = item.getFile_id();
        if (!DownloadQueueManager.start(id)) {
            return;
        }
        try {
            item.state = DataTypes.Transport_State.downloading.name();
            File target = fetch(id, new File(item.getPath()), item);
            item.size = target.length();
            item.state = DataTypes.Transport_State.download_success.name();
            LibraryService.getInstance(context).saveOfflineItem(item);
            notice(update ? TransportManagerNew$Notice.UPDATE_SUCCESS : TransportManagerNew$Notice.DOWNLOAD_SUCCESS, item);
        } catch (IOException e) {
            item.state = DataTypes.Transport_State.download_fault.name();
            notice(update ? TransportManagerNew$Notice.UPDATE_FAILED : TransportManagerNew$Notice.DOWNLOAD_FAILED, item);
        } finally {
            DownloadQueueManager.finish(id);
        }
    }

    /**
     * The file's current version into target, through a part file so a broken download leaves no
     * copy; item (may be null) counts the bytes.
     */
    File fetch(long id, File target, LocalItem item) throws IOException {
        File part = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(ServiceConfig.getDownloadBaseUrl() + "/" + id).get().build();
        Response response = CybezoOkHttpClient.getInstance().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("download answered " + response.code());
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    if (item != null) {
                        item.currentCount += read;
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        } finally {
            response.close();
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot write " + target);
        }
        return target;
    }

    /**
     * The presign call's error: the upload then fails as a whole.
     */
    @Override
    public boolean handleException(NetworkException e) {
        return true;
    }
}
