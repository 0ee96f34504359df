/*
 * Turns load events for one file into progress text and percentages on that file's preview page,
 * which it finds with activity.getPreviewable(fileId); when there is no page, most events are
 * dropped. For files that are not video or audio, representation status 0 to 5 shows as 0 to 10
 * percent, a ready representation shows 20, and download progress fills the range from 20 to 90.
 * For video and audio, only status texts are shown, with -1 in place of a percentage, and 100 once
 * the representation is ready. When the preview is ready, the parameters are completed and passed
 * on; failures go to the activity's handlers.
 */
package com.cybezo.preview;

import android.net.Uri;

import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.decoder.Previewable;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.fileload.listener.OnPreviewDownloadUpdateListener;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;

class PreviewBrowserActivity$2 implements OnPreviewDownloadUpdateListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$2(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(long fileId) {
    }

    @Override
    public void onRepresentationUpdate(long fileId, int loadStatus, DataTypes.Representation representation) {
        Previewable previewable = activity.getPreviewable(fileId);
        FileItem item = activity.getCurrentItem();
        // The media check uses the item the activity is showing now, not the item looked up by
        // fileId.
        if (!CybezoFileCache.isVideo(item) && !CybezoFileCache.isAudio(item)) {
            // Status is doubled into a percentage, so 3 gives 6 and 5 gives 10; a status above 5
            // updates nothing.
            if (loadStatus <= 5 && previewable != null) {
                previewable.updateProgress(activity.getString(R.string.loading), loadStatus * 2);
            }
        } else if (previewable != null) {
            // media_status is checked for null first because equals is called on it.
            if (representation.media_status != null && representation.media_status.equals(DataTypes.Representation_Media_Sattus.analysing.name())) {
                previewable.updateProgress(activity.getString(R.string.analysing_file), -1);
            } else if (representation.media_status == null && representation.status.equals(DataTypes.Repertation_Status.generating.name())) {
                if (representation.media_left != 0) {
                    // A nonzero media_left is passed as the format argument of the generating_file
                    // text.
                    previewable.updateProgress(activity.getString(R.string.generating_file, representation.media_left), -1);
                } else {
                    previewable.updateProgress(activity.getString(R.string.start_generating_file), -1);
                }
            } else if (representation.media_status != null && representation.media_status.equals(DataTypes.Representation_Media_Sattus.waiting.name())) {
                previewable.updateProgress(activity.getString(R.string.generate_waiting), -1);
            }
        }
    }

    @Override
    public void onDownloadProgress(long fileId, long totalSize, long downloadedSize) {
        Previewable previewable = activity.getPreviewable(fileId);
        if (previewable != null) {
            int progress = 20;
            // The multiplication happens before the division, in long, so small fractions are
            // kept; for example 500 of 1000 bytes gives 20 + 35 = 55, and a finished download
            // gives 90.
            progress = (int) (progress + ((70 * downloadedSize) / totalSize));
            previewable.updateProgress(activity.getString(R.string.loading), progress);
        }
    }

    @Override
    public void onPreviewReady(long fileId, PreviewParams previewParams) {
        FileItem item = activity.sourceManager.getItemById(fileId);
        if (previewParams.getName() == null) {
            previewParams.setName(item.getName());
        }
        // The cache key joins the item id and the version key, so id 42 with version key v3 gives
        // "42_v3", and a new version gets a new key.
        previewParams.setCacheKey(String.format("%s_%s", item.getId(), item.getFile_version_key()));
        if (CybezoFileCache.isVideo(item) && previewParams.getThumbnailUri() == null) {
            // A video with no thumbnail gets a download URL for its 720 video image.
            Uri uri = Uri.parse(ImageLoaderHelper.buildDownloadUrl(item.getFile_version_key(), item.getId(), ImageLoaderHelper.IMAGE_KIND.image_video_720.name()));
            previewParams.setThumbnailUri(uri);
        }
        // Ready parameters go to a UI-thread runnable; otherwise openPreview decrypts the source
        // file first.
        if (previewParams.isReady()) {
            activity.runOnUiThread(new PreviewBrowserActivity$2$2(this, fileId, item, previewParams));
        } else {
            activity.openPreview(fileId, previewParams);
        }
        // This second runnable carries only the fileId and is skipped when the activity is
        // finishing; the post in the ready branch above has no such check.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new PreviewBrowserActivity$2$3(this, fileId));
        }
    }

    @Override
    public void onRepresentationFailed(long fileId, final DataTypes.Representation representation) {
        // With no exception given, handlePreviewFailure builds its message from the
        // representation's failure reason.
        activity.handlePreviewFailure(fileId, null, representation);
    }

    @Override
    public void onDownloadFailed(long fileId, final Exception e) {
        // The error is posted only while the file still has a page and the activity is not
        // finishing.
        if (activity.getPreviewable(fileId) != null && !activity.isFinishing()) {
            activity.runOnUiThread(new PreviewBrowserActivity$2$1(this, fileId, e));
        }
    }

    @Override
    public void onRepresentationReady(long fileId, DataTypes.Representation representation) {
        Previewable previewable = activity.getPreviewable(fileId);
        FileItem item = activity.getCurrentItem();
        // Media files jump to 100 with empty text; other files sit at 20, where download progress
        // begins.
        if (CybezoFileCache.isVideo(item) || CybezoFileCache.isAudio(item)) {
            if (previewable != null) {
                previewable.updateProgress("", 100);
            }
        } else if (previewable != null) {
            previewable.updateProgress(activity.getString(R.string.loading), 20);
        }
    }
}
