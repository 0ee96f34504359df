/*
 * Lazily created singleton that configures the global universal-image-loader once in init, with a
 * downloader using the Config's HTTP client and, when a directory is given, an LRU disk cache.
 * init must run before displayImage, showImage or loadImage. Each of those turns an absolute path
 * into a file address through uri and hands the wrapped library options to the loader.
 * displayImage first applies the options' scale type to the view. cancelDisplay checks that the
 * loader is initialized and otherwise does nothing.
 */
package com.cybezo.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows images from the server, from files and from memory, over universal-image-loader. Server
 * images are fetched with the app's HTTP client, which sends the user's token.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Fields are read only by init; maxCacheSize is the byte limit handed to LruDiskCache.
     */
    public static class Config {
        OkHttpClient httpClient;
        File fileCache;
        int maxCacheSize;

        public Config setHttpClient(OkHttpClient client) {
            this.httpClient = client;
            return this;
        }

        public Config setFileCache(File dir) {
            this.fileCache = dir;
            return this;
        }

        public Config setMaxCacheSize(int bytes) {
            this.maxCacheSize = bytes;
            return this;
        }
    }

    /**
     * Fetches http(s) addresses with the client, everything else as universal-image-loader does.
     */
    static class ClientDownloader extends BaseImageDownloader {
        private final OkHttpClient client;

        ClientDownloader(Context context, OkHttpClient client) {
            super(context);
            this.client = client;
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            Response response = client.newCall(new Request.Builder().url(imageUri).build()).execute();
            // A non-2xx reply is closed and turned into an IOException, which the loader reports
            // as a failed load, e.g. "HTTP 404 for <url>".
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + imageUri);
            }
            return response.body().byteStream();
        }
    }

    /**
     * Done once; later calls keep the first configuration.
     */
    public synchronized void init(Context context, Config config) {
        // Checks the global loader, so a loader initialized by any caller also makes this return
        // early.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // The application context is used so the loader does not keep a reference to an activity.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .imageDownloader(new ClientDownloader(context.getApplicationContext(), config.httpClient));
        if (config.fileCache != null) {
            try {
                // Files are named by the URI's hash code; if the LruDiskCache constructor throws,
                // this call sets no disk cache and configuration continues.
                builder.diskCache(new LruDiskCache(config.fileCache, new HashCodeFileNameGenerator(), config.maxCacheSize));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * A path without a scheme is a local file.
     */
    private static String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public void displayImage(Context context, ImageView view, String url, DisplayImageOptions options) {
        // The scale type is set before loading starts, so placeholders use it too.
        if (options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        ImageLoader.getInstance().displayImage(uri(url), view, options.options);
    }

    public void showImage(Context context, ImageView view, String url, DisplayImageOptions options) {
        displayImage(context, view, url, options);
    }

    public void loadImage(Context context, String url, int width, int height, DisplayImageOptions options,
                          ImageLoadingListener listener) {
        // Decodes without a view, with width and height as the target size, and delivers the
        // bitmap to listener; the library's ImageSize is named fully because this package has its
        // own ImageSize.
        ImageLoader.getInstance().loadImage(uri(url), new com.nostra13.universalimageloader.core.assist.ImageSize(width, height),
                options.options, listener);
    }

    public void cancelDisplay(ImageView view) {
        // Guarded so that cancelling before init does nothing.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
    }
}
