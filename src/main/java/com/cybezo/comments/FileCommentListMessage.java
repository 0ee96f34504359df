/*
 * Shows a file's comments when opened from a message and adds a header with the file's thumbnail,
 * name, time and size. The file id comes from the message's object typed id. fetchComments first
 * loads the file info, then the comments, and fills file and folder on the way. onDataLoaded draws
 * the header and input only when both the file info and the comments have loaded. The header's
 * buttons use the shared GetFileInfoDetail to open details, preview the file or open its folder. A
 * not-found or validation error shows a dialog that invalidates the fragment.
 */
package com.cybezo.comments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.Folder;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.Message;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SystemHelper;

public class FileCommentListMessage extends FileCommentList {

    private View            headerView;
    private TextView        nameView;
    private TextView        descView;
    private ImageView       thumbView;

    /**
     * Read from the "message" argument in onCreate; fetchComments takes the file id from it.
     */
    private Message         message;
    /**
     * Set by fetchComments; when it is null, onDataLoaded does nothing.
     */
    ItemInfo itemInfo;

    private void showFileInfo(FileItem file) {
        // Also replaces the file used for later loads and comments, so the header and the list
        // refer to the same file.
        this.file = file;
        int thumbSize = SystemHelper.dipToPx(getActivity(), 80.0F);
        if (thumbView != null) {
            Bitmap fileTypeBitmap = ImageLoaderHelper.getInstance(getActivity()).getFileTypeBitmap(FileIconUtils.getItemType(file), thumbSize, thumbSize);
            // A file with a thumbnail loads its image, with the type icon as placeholder;
            // otherwise any pending load on the view is cancelled first so it cannot overwrite the
            // icon.
            if (FileIconUtils.hasThumbnail(getActivity(), file))
                ImageLoaderHelper.getInstance(getActivity()).displayFileImage(thumbView, file.getFile_version_key(), file.getId(), fileTypeBitmap);
            else {
                ImageLoaderHelper.getInstance(getActivity()).cancelDisplay(thumbView);
                thumbView.setImageBitmap(fileTypeBitmap);
            }
        }
        if (nameView != null) {
            nameView.setText(file.getName());
        }

        if (descView != null) {
            // For example the modified time, two spaces, then the formatted size.
            descView.setText(TimeUtils.formatTime(getResources(), file.getModified_at()) + "  " + SystemHelper.formatFileSize(file.getSize()));
        }
    }

    @Override
    protected String getLogTag() {
        return "FileCommentListMessage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (Message) getArguments().getSerializable("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is built before super.onCreateView so headerView and its child views exist
        // for createEmptyView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_info_header_new, null);
        initHeaderView();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    private void initHeaderView() {
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps open the file details only while the fragment is still valid.
                if (!isInvalid()) {
                    fileInfoDetail.file = file;
                    fileInfoDetail.fromFileResolvePage(hostActivity, fileInfoDetail, FileCommentListMessage.this.file, getArguments());
                }
            }
        });
        thumbView = (ImageView) headerView.findViewById(R.id.album_thumb);
        nameView = (TextView) headerView.findViewById(R.id.album_name);
        descView = (TextView) headerView.findViewById(R.id.file_desc);
        headerView.findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fileInfoDetail.file =  FileCommentListMessage.this.file;
                fileInfoDetail.doPreview(hostActivity, fileInfoDetail, getArguments());

            }
        });
        headerView.findViewById(R.id.openDirector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBoxFactory.showLoading(hostActivity, getString(R.string.redirecting));
                // Shows a loading box, then runs the detail task to open the file's location;
                // error paths dismiss that box.
                TaskBuilder.getInstance().startTask(fileInfoDetail, null, false);
            }
        });
    }

    /**
     * Created with this fragment and shared by the header click handlers, which set its file
     * before use.
     */
    GetFileInfoDetail fileInfoDetail = new GetFileInfoDetail(this);

    @Override
    protected void onDataLoaded(Object data) {
        if (itemInfo != null && data != null) {
            // Converts itemInfo again so the header shows the freshly fetched file before the base
            // class handles the list.
            showFileInfo(itemInfo.convertToFile());
            updateInputVisibility();
            super.onDataLoaded(data);
        }
    }

    @Override
    public boolean onNetworkError(NetworkException e) {
        if (e != null && (e.getExceptionType() == NetworkException.NetExcep.resource_not_found || e.getExceptionType() == NetworkException.NetExcep.action_validation_error)) {
            // Posted to the UI so the loading box and dialog are handled there whatever thread
            // reported the error.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    MessageBoxFactory.dismissLoading();
                    showErrorDialog(getString(R.string.file_or_folder_not_found));
                }
            });
        } else {
            return super.onNetworkError(e);
        }

        // Not-found and validation errors count as handled; other types return whatever super
        // decides.
        return true;
    }

    @Override
    protected View createEmptyView() {
        return buildEmptyView(headerView, getString(R.string.empty_comment));
    }

    @Override
    protected Object fetchComments(Bundle bundle) {
        // Takes the text after the last underscore as the id, for example "file_42" gives 42.
        String itemId = message.getObject_typed_id().substring(message.getObject_typed_id().lastIndexOf("_") + 1);
        Object data = null;
        NetworkManager manager = NetworkManager.initInstance(getActivity());
        // A failure to fetch the file info shows a file-deleted dialog and is marked handled;
        // itemInfo stays null and no comments are fetched.
        itemInfo = manager.getFileInfo(Long.parseLong(itemId), new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        MessageBoxFactory.dismissLoading();
                        showErrorDialog(getString(R.string.file_been_deleted));
                    }
                });
                return true;
            }
        });
        if (itemInfo != null) {
            file = itemInfo.convertToFile();
            Folder parent = itemInfo.getParent();
            if (parent != null) {
                folder = parent.convertToFolder();
            }
            // Comments are fetched only after file has been set, since the base fetch uses
            // file.getId().
            data = super.fetchComments(bundle);

        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 with RESULT_OK on a valid fragment carries a newly chosen file; every
        // other result goes to the base class.
        if (isInvalid() || requestCode != 6 || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            try {//crash if null
                // Without a network the chosen file is ignored and the header stays as it was.
                if (SystemHelper.isNetworkAvailable(hostActivity)) {
                    FileItem selectedFile = (FileItem) data.getExtras().getSerializable("ItemInfo");
                    showFileInfo(selectedFile);
                    refreshComments();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
