/*
 * Picks file-type icons from the app's assets and builds server URLs for file thumbnails, version
 * and review previews and profile pictures, then passes them to ImageCacheManager with options
 * chosen per call. One shared instance holds the Context passed most recently and an AssetManager
 * taken from the first Context. Icons decoded from assets are kept in a HashMap reached only
 * through a WeakReference, so after the map is collected every lookup decodes again. Each display
 * method builds a URL from ServiceConfig's base URL, chooses the placeholder and caching flags,
 * and hands loading to ImageCacheManager. initImageCache passes the HTTP client, the image file
 * cache and a 150 MB size limit to ImageCacheManager.init.
 */
package com.cybezo.baseutils.imagecache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cybezo.baseutils.AssetUtils;
import com.cybezo.bucea.R;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.imagecache.DisplayImageOptions;
import com.cybezo.imagecache.ImageCacheManager;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cybezo.model.FileType;
import com.cybezo.network.CybezoOkHttpClient;
import com.serverconfig.ServiceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageLoaderHelper {

    /**
     * The size of a server thumbnail, sent as its "kind".
     */
    public enum IMAGE_KIND {
        image_64, image_video_720
    }

    /**
     * Shared helper, created by the first getInstance call and dropped by clearInstance.
     */
    private static ImageLoaderHelper instance;
    /**
     * The map is created once in the constructor and never replaced; once it is collected, get()
     * returns null and getFileTypeBitmap neither reads nor stores icons.
     */
    private WeakReference<HashMap<String, Bitmap>> bitmapCache = null;
    /**
     * Overwritten on every getInstance call, so the display methods use the Context passed most
     * recently.
     */
    private Context context;
    /**
     * Taken once from the first Context and kept even when context is later replaced.
     */
    private AssetManager assets;

    private ImageLoaderHelper(Context context) {
        this.context = context;
        this.bitmapCache = new WeakReference<>(new HashMap<String, Bitmap>());
        this.assets = this.context.getAssets();

    }

    /**
     * Opens the icon under the "filetype/" asset folder through AssetUtils.resolvePath and decodes
     * it as RGB_565 with dithering; an IOException is logged and gives null, and a null from
     * decodeStream is returned as it is.
     */
    private Bitmap loadAssetBitmap(String iconName, int width,
                                   int height) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = this.assets.open(AssetUtils.resolvePath(context, "filetype/" + iconName));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.outWidth = width;
            options.outHeight = height;
            options.inDither = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null,
                    options);
            // The stream is closed only after decoding has finished reading from it.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Creates the helper lazily; every call also replaces context, even when the instance already
     * exists, so a later caller's Context serves all users of the shared helper.
     */
    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoaderHelper(context);
        instance.context = context;
        return instance;
    }

    /**
     * Maps a FileType to an asset file name; folder and shared_folder share one icon, and unknown
     * plus any value not listed fall back to the unknown-file icon.
     */
    public static String getFileTypeIconName(FileType fileType) {
        String str = "file_unknow.png";
        switch (fileType) {
            case unknown:
                str = "file_unknow.png";
                break;
            case folder:
                str = "file_director.png";
                break;
            case collab_folder:
                str = "folder_collab.png";
                break;
            case external_collab_folder:
                str = "folder_external.png";
                break;
            case shared_folder:
                str = "file_director.png";
                break;
            case department_folder:
                str = "icon_folder_department.png";
                break;
            case cad:
                str = "icon_cad.png";
                break;
            case ps:
                str = "icon_psd.png";
                break;
            case ai:
                str = "icon_ai.png";
                break;
            case video:
                str = "icon_video.png";
                break;
            case audio:
                str = "icon_audio.png";
                break;
            case word:
                str = "icon_word.png";
                break;
            case excel:
                str = "icon_excel.png";
                break;
            case csv:
                str = "icon_csv.png";
                break;
            case ppt:
                str = "icon_ppt.png";
                break;
            case visio:
                str = "icon_visio.png";
                break;
            case pdf:
                str = "icon_pdf.png";
                break;
            case img:
                str = "icon_pic.png";
                break;
            case rar:
                str = "icon_rar.png";
                break;
            case html:
                str = "icon_html.png";
                break;
            case text:
                str = "icon_text.png";
                break;
            case ydoc:
                str = "icon_ydoc.png";
                break;
            case yxls:
                str = "icon_yxls.png";
                break;
            case project:
                str = "icon_project.png";
                break;
            case revit:
                str = "icon_revit.png";
                break;
            default:
                str = "file_unknow.png";
                break;
        }
        return str;
    }

    /**
     * Returns null unless versionKey is non-empty, fileId is non-null and versionId is positive;
     * e.g. fileId 12, key "k", kind "image_64", versionId 3 gives base +
     * "/file/representation_download/12?file_version_key=k&kind=image_64&file_version_id=3".
     */
    private String buildVersionDownloadUrl(Long fileId,
                                           long versionId, String versionKey,
                                           String kind) {
        String str = null;
        if ((!TextUtils.isEmpty(versionKey)) && (fileId != null)
                && (versionId > 0L))
            str = ServiceConfig.getBaseUrl() + "/file/representation_download/"
                    + fileId + "?file_version_key=" + versionKey + "&kind="
                    + kind + "&file_version_id=" + versionId;
        return str;
    }

    /**
     * Returns null when userId is null or picKey is empty; otherwise e.g. userId 7, key "p" gives
     * base + "/user/pic_download/7?profile_pic_key=p".
     */
    private String buildProfilePicUrl(String picKey, Long userId) {
        String str = null;
        if ((userId != null) && (!TextUtils.isEmpty(picKey))) {
            str = ServiceConfig.getBaseUrl()
                    + "/user/pic_download/" + userId
                    + "?profile_pic_key=" + picKey;
        }
        return str;
    }

    /**
     * Same endpoint as the version URL, but it names the file version through from_review_id,
     * which must be greater than zero or the result is null.
     */
    public static String buildReviewDownloadUrl(String versionKey,
                                                Long fileId, long reviewId, String kind) {
        String str = null;
        if ((!TextUtils.isEmpty(versionKey)) && (fileId != null)
                && (reviewId > 0L))
            str = ServiceConfig.getBaseUrl() + "/file/representation_download/"
                    + fileId + "?file_version_key=" + versionKey + "&kind="
                    + kind + "&from_review_id=" + reviewId;
        return str;
    }

    /**
     * Needs only fileId and a non-empty versionKey; kind is appended as given, e.g. fileId 5, key
     * "k", kind "image_64" gives base +
     * "/file/representation_download/5?file_version_key=k&kind=image_64".
     */
    public static String buildDownloadUrl(String versionKey, Long fileId,
                                          String kind) {
        String str = null;
        if ((fileId != null) && (!TextUtils.isEmpty(versionKey)))
            str = ServiceConfig.getBaseUrl()
                    + "/file/representation_download/" + fileId
                    + "?file_version_key=" + versionKey + "&kind="
                    + kind;
        return str;
    }

    /**
     * The next getInstance builds a fresh helper, with a new AssetManager and an empty icon map.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Cache key is "<icon>_<w>_<h>", e.g. "icon_pdf.png_64_64". A miss or a cleared map falls
     * through to an asset decode, which may return null; a decoded icon is kept in the map.
     */
    public Bitmap getFileTypeBitmap(FileType fileType, int width, int height) {
        String iconName = getFileTypeIconName(fileType);
        String cacheKey = String.format("%s_%s_%s", iconName, width, height);
        HashMap cache = this.bitmapCache.get();
        Bitmap bitmap = null;
        // The weak reference is read once into a local, which keeps the map reachable for the rest
        // of this call.
        if (cache != null)
            bitmap = (Bitmap) cache.get(cacheKey);
        if (bitmap == null) {
            bitmap = loadAssetBitmap(iconName, width, height);
            if (cache != null && bitmap != null)
                cache.put(cacheKey, bitmap);
        }
        return bitmap;
    }

    /**
     * Passes the cancel through to ImageCacheManager for this view.
     */
    public void cancelDisplay(ImageView imageView) {
        ImageCacheManager.getInstance().cancelDisplay(imageView);
    }

    /**
     * Shows the URL center-cropped with no placeholder, cached in memory but not on disk, through
     * displayCenterCropImage.
     */
    public void displayImage(ImageView imageView, String url) {
        displayCenterCropImage(imageView, url, null);
    }

    /**
     * Wraps the placeholder in a BitmapDrawable with the app resources, caches in memory and on
     * disk, decodes as RGB_565, applies EXIF orientation and uses the same display effect
     * arguments as displayFileImageOfKind.
     */
    public void displayImageWithDefault(ImageView imageView, String url,
                                        Bitmap placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .setLoadingDrawable(new BitmapDrawable(this.context.getResources(), placeholder))
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).setDisplayEffect(5, 800L).build();
        ImageCacheManager.getInstance().displayImage(this.context, imageView, url,
                options);
    }

    /**
     * Does nothing when no URL can be built, leaving the view as it was; the loading, failure and
     * empty states all show the default contact figure.
     */
    public void displayProfilePic(ImageView imageView, String picKey, Long userId) {
        String str = buildProfilePicUrl(picKey, userId);
        if (!TextUtils.isEmpty(str)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setLoadingResId(R.drawable.contacts_figure_default)
                    .setFailResId(R.drawable.contacts_figure_default)
                    .setEmptyResId(R.drawable.contacts_figure_default).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).build();
            ImageCacheManager.getInstance().displayImage(this.context, imageView, str,
                    options);
        }
    }

    /**
     * The thumbnail kind is fixed at image_64.
     */
    public void displayFileImage(ImageView imageView, String versionKey,
                                 Long fileId, Bitmap placeholder) {
        displayFileImageOfKind(imageView, versionKey, fileId,
                IMAGE_KIND.image_64, placeholder);
    }

    /**
     * kind.name() becomes the kind query value, e.g. "image_video_720"; the placeholder is used
     * only when it is non-null and not recycled, otherwise no loading drawable is set.
     */
    public void displayFileImageOfKind(ImageView imageView, String versionKey,
                                       Long fileId, IMAGE_KIND kind, Bitmap placeholder) {
        String str = buildDownloadUrl(versionKey,
                fileId, kind.name());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .setLoadingDrawable(((placeholder != null) && (!placeholder.isRecycled())) ? new BitmapDrawable(
                        placeholder)
                        : null).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).setDisplayEffect(5, 800L).build();
        ImageCacheManager.getInstance().displayImage(this.context, imageView, str,
                options);
    }

    /**
     * Builds the version URL with image_64 (toString gives the same text as name() for this enum)
     * and reuses the options of displayImageWithDefault.
     */
    public void displayVersionImage(ImageView imageView, String versionKey,
                                    Long fileId, long versionId, Bitmap placeholder) {
        String str = buildVersionDownloadUrl(fileId,
                versionId, versionKey, IMAGE_KIND.image_64.toString());
        displayImageWithDefault(imageView, str, placeholder);
    }

    /**
     * reviewId selects the review form of the URL; nothing is shown when that URL cannot be built,
     * and unlike displayFileImageOfKind no display effect is set.
     */
    public void displayVersionImageOfKind(ImageView imageView, String versionKey,
                                          Long fileId, long reviewId, IMAGE_KIND kind,
                                          Bitmap placeholder) {
        String str = buildReviewDownloadUrl(versionKey,
                fileId, reviewId, kind.name());
        if (!TextUtils.isEmpty(str)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setLoadingDrawable((placeholder != null) && (!placeholder.isRecycled()) ? new BitmapDrawable(
                            placeholder)
                            : null).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).build();
            ImageCacheManager.getInstance().displayImage(this.context, imageView, str,
                    options);
            // Records which file this view was last asked to show; it is set only when a URL was
            // built.
            imageView.setTag(fileId);
        }
    }

    /**
     * Loads the picture at width x height without a view and reports through listener; userId is
     * boxed, so only an empty picKey stops the load, and in that case the listener is never
     * called.
     */
    public void preloadProfilePic(String picKey, long userId, int width, int height,
                                  ImageLoadingListener listener) {
        String str = buildProfilePicUrl(picKey, Long.valueOf(userId));
        if (!TextUtils.isEmpty(str)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setLoadingResId(R.drawable.contacts_figure_default)
                    .setFailResId(R.drawable.contacts_figure_default)
                    .setEmptyResId(R.drawable.contacts_figure_default).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).build();
            ImageCacheManager.getInstance().loadImage(this.context, str, width, height,
                    options, listener);
        }
    }

    /**
     * The size limit is 150 * 1024 * 1024 = 157286400 bytes; this uses the Context passed in, not
     * the stored field.
     */
    public void initImageCache(Context context) {
        ImageCacheManager.Config config = new ImageCacheManager.Config()
                .setHttpClient(CybezoOkHttpClient.getInstance())
                .setFileCache(CybezoFileCache.getImageCache()).setMaxCacheSize(150 * 1024 * 1024);
        ImageCacheManager.getInstance().init(context, config);
    }

    /**
     * Disk caching is off here and the image is center-cropped; a null or recycled placeholder
     * leaves no loading drawable, and the call goes to showImage rather than displayImage.
     */
    public void displayCenterCropImage(ImageView imageView, String url,
                                       Bitmap placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .setLoadingDrawable((placeholder != null) && (!placeholder.isRecycled()) ? new BitmapDrawable(
                        placeholder)
                        : null).cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                .scaleType(ImageView.ScaleType.CENTER_CROP).considerExifParams(true).build();
        ImageCacheManager.getInstance().showImage(this.context, imageView, url,
                options);
    }
}
