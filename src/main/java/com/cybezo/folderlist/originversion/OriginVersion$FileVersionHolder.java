/*
 * Holds the views of one row in the version history list and fills them from a
 * DataTypes.FileVersion. The rank is the row position, and rank 0 is the top row: it gets the
 * current marker, the origin icon and, when it is the only version, a tip. Version labels count
 * down from the total number of versions. The holder therefore reads the shared versionBundle of
 * the OriginVersion fragment as well as the row's own version.
 */
package com.cybezo.folderlist.originversion;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.utils.SystemHelper;

class OriginVersion$FileVersionHolder {

        /**
         * Supplies resources, the activity used for image loading, and the fileItem and
         * versionBundle read while binding.
         */
        final OriginVersion fragment;
        private TextView timeText;
        private TextView userNameText;
        private TextView albumNameText;
        private TextView versionText;
        private TextView versionDescText;
        private TextView fileSizeText;
        private TextView currentText;
        private LinearLayout tipLayout;
        private ImageView thumbView, iconTime;
        private View clickView;
        private Context context;

        /**
         * Looks up each child view once. The adapter stores the holder as the row's tag, so
         * recycled rows skip these lookups.
         */
        public OriginVersion$FileVersionHolder(OriginVersion fragment, Context context, View convertView) {
            super();
            this.fragment = fragment;
            this.context = context;
            iconTime = (ImageView) convertView.findViewById(R.id.icon_time);
            clickView = convertView.findViewById(R.id.lin_click);
            timeText = (TextView) convertView.findViewById(R.id.time);
            userNameText = (TextView) convertView.findViewById(R.id.user_name);
            albumNameText = (TextView) convertView.findViewById(R.id.album_name);
            versionText = (TextView) convertView.findViewById(R.id.version);
            versionDescText = (TextView) convertView.findViewById(R.id.version_desc);
            thumbView = (ImageView) convertView.findViewById(R.id.album_thumb);
            fileSizeText = (TextView) convertView.findViewById(R.id.file_size);
            currentText = (TextView) convertView.findViewById(R.id.version_current);
            tipLayout = (LinearLayout) convertView.findViewById(R.id.origin_tip);
        }

        public void bindVersion(final int rank, final DataTypes.FileVersion version) {
            if (thumbView != null) {
                // A file-type bitmap sized to page_item_thumb_size serves as the fallback
                // thumbnail.
                int thumbDimension = fragment.getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size);
                final FileItem file = version.convertItem();
                Bitmap defaultBitmap = ImageLoaderHelper.getInstance(fragment.getActivity()).getFileTypeBitmap(FileIconUtils.getItemType(file), thumbDimension, thumbDimension);
                if (FileIconUtils.hasThumbnail(fragment.getActivity(), file)) {
                    // The top row shows the file's own image when its version id is 0 or below, or
                    // when its version key matches the fragment's file. Other rows load the image
                    // of that specific version id.
                    if (rank == 0 && (version.id <= 0 || fragment.fileItem != null && fragment.fileItem.getFile_version_key().equals(file.getFile_version_key()))) {
                        ImageLoaderHelper.getInstance(fragment.getContext())
                                .displayFileImage(thumbView, file.getFile_version_key(), file.getId(), defaultBitmap);
                    } else {
                        ImageLoaderHelper.getInstance(fragment.getActivity())
                                .displayVersionImage(thumbView, file.getFile_version_key(), file.getId(), version.id, defaultBitmap);
                    }
                } else {
                    // Any pending load on this recycled view is cancelled before the default
                    // bitmap is set.
                    ImageLoaderHelper.getInstance(fragment.getActivity()).cancelDisplay(thumbView);
                    thumbView.setImageBitmap(defaultBitmap);
                }

            }
            // Only rank 0 shows the current marker, and only then does the name get the
            // his_version_name_right_padding right padding.
            if (rank != 0) {
                currentText.setVisibility(View.GONE);
                albumNameText.setPadding(0, 0, 0, 0);
            } else {
                currentText.setVisibility(View.VISIBLE);
                albumNameText.setPadding(0, 0, context.getResources()
                        .getDimensionPixelOffset(R.dimen.his_version_name_right_padding), 0);
            }

            if (timeText != null) {
                timeText.setText(TimeUtils.formatTime(fragment.getResources(), version.modified_at));
            }
            if (userNameText != null) {
                if (version.updater != null) {
                    userNameText.setText(version.updater.getName());
                    userNameText.setVisibility(View.VISIBLE);
                } else {
                    userNameText.setVisibility(View.GONE);
                }
            }
            if (albumNameText != null) {
                albumNameText.setText(version.name);
            }
            if (versionText != null) {
                // Labels count down: with 5 versions, rank 0 reads V5 and rank 4 reads V1.
                versionText.setText("V" + (fragment.versionBundle.file_versions.length - rank));
            }
            // A remark is shown only when it is non-null, non-empty and not the literal text
            // "null".
            if (versionDescText != null && version.remark != null && !"".equals(version.remark) && !"null".equals(version.remark)) {
                versionDescText.setText(fragment.getString(R.string.remarks_with_info, version.remark));
                versionDescText.setVisibility(View.VISIBLE);
            } else {
                versionDescText.setVisibility(View.GONE);
            }
            if (fileSizeText != null) {
                fileSizeText.setText(SystemHelper.formatFileSize(version.size));
            }
            // The top row keeps clickView and the origin icon. The tip shows unless more than one
            // version exists.
            if (rank == 0) {
                clickView.setVisibility(View.VISIBLE);
                iconTime.setImageResource(R.drawable.origin_version);
                if (fragment.versionBundle.file_versions != null && fragment.versionBundle.file_versions.length > 1) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // The last row (rank length-1) hides clickView and the tip. Middle rows show
                // clickView and the clock icon and leave tipLayout unchanged.
                if (rank >= fragment.versionBundle.file_versions.length - 1) {
                    clickView.setVisibility(View.GONE);
                    iconTime.setImageResource(R.drawable.history_clock);
                    iconTime.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.GONE);
                } else {
                    clickView.setVisibility(View.VISIBLE);
                    iconTime.setImageResource(R.drawable.history_clock);
                    iconTime.setVisibility(View.VISIBLE);
                }

            }
        }


    }
