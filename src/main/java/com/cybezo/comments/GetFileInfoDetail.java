package com.cybezo.comments;

import android.content.Intent;
import android.os.Bundle;

import com.cybezo.CybezoRedirector;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Folder;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.preview.CommentMessageBrowserActivity;

/**
 * The header actions of a comment thread on its file: open the file, or (as a task) find the
 * file's folder and open it.
 */
public class GetFileInfoDetail extends BaseTask {

    public FileItem file;
    final FileCommentListMessage list;

    public GetFileInfoDetail(FileCommentListMessage list) {
        super((BaseActivity) list.getActivity());
        this.list = list;
    }

    /**
     * A tap on the header: the file's page, which is its preview.
     */
    public void fromFileResolvePage(BaseActivity activity, GetFileInfoDetail detail, FileItem file, Bundle args) {
        doPreview(activity, detail, args);
    }

    /**
     * The file in the comment-message preview, with the fragment's arguments and the file's folder
     * path for its "open directory" action.
     */
    public void doPreview(BaseActivity activity, GetFileInfoDetail detail, Bundle args) {
        if (detail.file != null) {
            Intent intent = new Intent(activity, CommentMessageBrowserActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            intent.putExtra("ItemInfo", detail.file);
            if (list.itemInfo != null && list.itemInfo.getParent() != null) {
                intent.putExtra("path", list.itemInfo.getParent().convertToPath());
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public Object run(Bundle params) throws Exception {
        return NetworkManager.initInstance(list.getActivity()).getFolderInfo(list.getFileItem().getParent_folder_id(), list);
    }

    @Override
    public void onFailure(NetworkException e) {
        MessageBoxFactory.dismissLoading();
        list.handleException(e);
    }

    @Override
    protected void onResult(Object result) {
        MessageBoxFactory.dismissLoading();
        if (result != null) {
            CybezoRedirector.redirectToFolder(list.getActivity(), ((Folder) result).convertToPath());
        }
    }
}
