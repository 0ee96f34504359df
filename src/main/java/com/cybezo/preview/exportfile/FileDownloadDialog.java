/*
 * A cancel-only, non-cancelable progress box for one download. It reads the item from its
 * "ItemInfo" argument in onAttach, builds the view showing the file name, the sizes and an icon,
 * and lets the activity push byte counts through updateProgress. It shows a thumbnail when one
 * exists, or the file-type bitmap otherwise.
 */
package com.cybezo.preview.exportfile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.model.item.FileItem;
import com.cybezo.utils.SystemHelper;

public class FileDownloadDialog extends BaseMessageBox {

    private ProgressBar progressBar;
    private TextView descText;
    private FileItem fileItem;


    @Override
    public View createView(LayoutInflater inflater) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_download, null);
        ImageView downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        TextView nameView = (TextView) view.findViewById(R.id.download_file_name);
        descText = (TextView) view.findViewById(R.id.download_file_desc);
        progressBar = (ProgressBar) view.findViewById(R.id.download_progress);

        // fileItem is set in onAttach, which runs before the view is created, so the arguments
        // must contain "ItemInfo".
        nameView.setText(fileItem.getName());
        // The size is passed as a primitive long here, so an item without a size cannot be shown
        // by this box.
        updateProgress(0, fileItem.getSize());

        int imageSize = (int) getResources().getDimension(R.dimen.page_item_thumb_size);
        Bitmap defaultBitmap = ImageLoaderHelper.getInstance(getActivity()).getFileTypeBitmap(FileIconUtils.getItemType(fileItem), imageSize, imageSize);
        if (FileIconUtils.hasThumbnail(getActivity(), fileItem)) {
            // The type bitmap is passed as the default, so it shows until the thumbnail loads or
            // if it fails.
            ImageLoaderHelper.getInstance(getActivity()).displayFileImage(downloadIcon,fileItem.getFile_version_key(),fileItem.getId(), defaultBitmap);
        } else {
            // Cancelling first stops an earlier thumbnail load from overwriting the type icon on
            // this view.
            ImageLoaderHelper.getInstance(getActivity()).cancelDisplay(downloadIcon);
            downloadIcon.setImageBitmap(defaultBitmap);
        }
        return view;
    }

    /**
     * Both views are null-checked because progress can arrive before the view exists; such early
     * updates are dropped. The percentage is computed in long arithmetic before the int cast. For
     * example, 512 of 2048 bytes gives 51200 / 2048 = 25. A maximum of 0 or less shows 0 instead
     * of dividing by zero.
     */
    public void updateProgress(long curProgress, long maxProgress) {
        if (descText != null) {
            descText.setText(SystemHelper.formatFileSize(curProgress) + " / " + SystemHelper.formatFileSize(maxProgress));
        }
        if (progressBar != null) {
            if (maxProgress > 0) {
                progressBar.setProgress((int) (curProgress * 100 / maxProgress));
            } else {
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments are the activity's intent extras, set by startDownload before the box is
        // shown.
        fileItem = (FileItem) getArguments().getSerializable("ItemInfo");
        // The creater is kept, with the cancel listener set before the box was shown.
        creater.mTitle = null;
        creater.okText = null;
        creater.cancelText = getString(R.string.cancel);
        creater.cancelOnTouchOutside = false;
        // Combined with the back press being ignored in the activity, this leaves the cancel
        // button as the only way to close the box.
        creater.cancelable = false;
    }
}
