/*
 * Activity listing the files of a review, opened with the review info and review id as intent
 * extras. The same rule as in the comment list governs access: the inviter can always open files,
 * and others only while the review is neither expired nor complete. A missing review info counts
 * as both expired and complete. The adapter is built with that rule, and file clicks check it
 * again.
 */
package com.cybezo.review;

import android.os.Bundle;

import com.cybezo.CybezoRedirector;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.SimpleFileListActivity;
import com.cybezo.folderlist.SimpleFileListActivity$SimpleFileListAdapter;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

public class ReviewDetailFileList extends SimpleFileListActivity {
    private DataTypes.ReviewInfoBundle reviewInfo;
    private long reviewId;
    private Contact currentUser;
    BaseMessageBox messageBox;

    @Override
    protected void onFileItemClicked(FileItem fileItem) {
        if (fileItem == null || fileItem.is_deleted()) {
            showError(getString(R.string.file_been_deleted));
            return;
        }
        fileItem.setParent_folder_id(fileItem.getId());
        // Without permission the click does nothing. Only gallery files receive the filtered
        // sibling list.
        if (isCurrentUserInviter() || !isExpired() && !isComplete()) {
            ArrayList<FileItem> items = CybezoFileCache.isGalleryFile(fileItem) ? getFileItems() : null;
            CybezoRedirector.openFile(this, fileItem, items, reviewId);
        }
    }

    protected void showError(final String message) {
        this.runOnUiThread(new ReviewDetailFileList$1(this, message));
    }

    @Override
    protected SimpleFileListActivity$SimpleFileListAdapter createAdapter() {
        return new SimpleFileListActivity$SimpleFileListAdapter(this, isCurrentUserInviter() || !isExpired() && !isComplete());
    }

    @Override
    public ArrayList<FileItem> getFileItems() {
        // Only viewable files are listed and passed on when a gallery file is opened.
        return FileIconUtils.filterViewableFiles(super.getFileItems());
    }

    public boolean isCurrentUserInviter() {
        return currentUser != null && reviewInfo != null && currentUser.getId() == reviewInfo.inviter.getId();
    }


    public boolean isExpired() {
        return reviewInfo == null || reviewInfo.is_expired;
    }

    public boolean isComplete() {
        return reviewInfo == null || reviewInfo.is_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that reviewInfo and currentUser are set if the
        // base class creates the adapter during its own onCreate. A missing review_id gives 0.
        reviewInfo = (DataTypes.ReviewInfoBundle) getIntent().getSerializableExtra("review_detail");
        reviewId = getIntent().getLongExtra("review_id", 0);
        currentUser = SettingProvider.getCurrentUser(this);
        super.onCreate(savedInstanceState);
    }


}
