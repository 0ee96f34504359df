/*
 * Shows, adds and deletes the comments on one file, which arrives as the "ItemInfo" argument, and
 * keeps that file's stored comment count in step with the list. Loading, sending, voice submitting
 * and deleting each run as a BaseTask through TaskBuilder. On load, the result goes through
 * onDataLoaded, which sets up the @-mention watcher and the input hint. The watcher, and so
 * mentions, exist only for collaboration items, meaning the parent folder or the comment item is
 * marked as collaborative. Network errors for a missing file, denied access or denied permission
 * become a dialog that invalidates the fragment when dismissed.
 */
package com.cybezo.comments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.baseutils.CybezoTextUtils;
import com.cybezo.bucea.R;
import com.cybezo.contacts.addcontact.common.AddMemberFragment;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.Review;
import com.cybezo.model.User;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.orm.service.FileFolderService;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

public class FileCommentList extends CommentList {

    protected FileItem file;
    /**
     * The parent folder, read from FileFolderService in onCreate or set by subclasses; it feeds
     * isCollaborationItem and isOwner.
     */
    protected FolderItem folder;

    /**
     * Non-null only for collaboration items after setupTextWatcher has run; several methods use
     * that as a sign that mentions are enabled.
     */
    protected AtTextWatcher textWatcher;

    /**
     * Updates both the in-memory file and the stored copy, so the new count survives beyond this
     * screen.
     */
    private void updateCommentsCount(int count) {
        file.setComments_count(count);
        LibraryService.getInstance(hostActivity).updateCommentsCount(file.getId(), count);
    }

    private boolean isCollaborationItem() {
        // Because && binds tighter than ||, this is true when file is set and either the folder is
        // collaborative or commentItem is a collaborative file.
        return file != null && (folder != null && folder.isCollaberFolder() || commentItem != null && commentItem.isCollaberFile());
    }

    @Override
    protected String getLogTag() {
        return "FileCommentList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = (FileItem) getArguments().getSerializable("ItemInfo");
        if (file != null) {
            folder = loadFolder(file.getParent_folder_id());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected FolderItem loadFolder(Long folderId) {
        // Queries only when no folder is cached yet and an id is given; otherwise it returns the
        // cached folder, possibly null.
        if (folder == null && folderId != null) {
            folder = FileFolderService.getInstance(hostActivity).getFolderById(folderId);
        }
        return folder;
    }

    @Override
    protected void setupTextWatcher() {
        // The null check makes this run once, so repeated onDataLoaded calls don't stack listeners
        // on the input.
        if (isCollaborationItem() && textWatcher == null) {
            textWatcher = new AtTextWatcher((BaseActivity) getActivity(), inputEdit);
            // Tags mentions with the file, for example "file_42" for file id 42.
            textWatcher.itemTypedId = "file_" + file.getId();
            this.inputEdit.addTextChangedListener(textWatcher);
            // Caps the input at 1000 characters, with a message built from the same limit.
            CybezoTextUtils.setMaxLength(inputEdit, 1000, hostActivity.getString(R.string.comment_words_limit, 1000));
        }
    }

    /**
     * Mentions the author of the review at the given position.
     */
    @Override
    public void mentionReviewer(int position) {
        Review info = adapter.getReview(position);
        // Does nothing for non-collaboration items or for a position with no review.
        if (textWatcher != null && info != null)
            this.addMention(textWatcher, info.user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the contact picker; its selected users become mentions in the input.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                //for select contact
                ArrayList<User> userList = AddMemberFragment.getSelectedUsers(data, null);
                if (userList != null && userList.size() > 0) {
                    this.addMentions(userList, textWatcher);
                }
            }
            if (textWatcher != null) {
                // Clears the picking flag on any OK result for code 3, even when no users came
                // back.
                textWatcher.setPickingContact(false);
            }
        }
    }

    @Override
    public void onReviewDeleted(int position, Review info) {
        // The count is taken before super removes the row, hence the minus one; with 5 reviews,
        // deleting one stores 4.
        updateCommentsCount(isListEmpty() ? 0 : adapter.getCount() - 1);
        super.onReviewDeleted(position, info);
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        // Runs after super so the watcher and hint are set once data is shown, and it is repeated
        // on every load.
        setupTextWatcher();
        if (isCollaborationItem()) {
            getInputView().setHint(R.string.report_file_comments);
        } else {
            getInputView().setHint(R.string.report_comment);
        }
    }

    protected void showErrorDialog(String message) {
        // Skipped if the activity is gone or finishing, because showing a dialog there could fail.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            MessageBoxFactory.createAlertDialog(hostActivity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing the error marks the fragment invalid.
                    invalidateFragment(true);
                }
            }).show(getActivity().getSupportFragmentManager(), "confirm");
        }
    }

    @Override
    protected void onReviewsLoaded(Review[] reviews) {
        super.onReviewsLoaded(reviews);
        // Stores the number of reviews just loaded, or 0 when the list came back empty.
        updateCommentsCount(isListEmpty() ? 0 : reviews.length);
    }

    @Override
    public boolean onNetworkError(NetworkException e) {
        if (e != null) {
            if (e.getExceptionType() == NetworkException.NetExcep.resource_not_found) {
                showErrorDialog(getString(R.string.invalid_item_info));
                // Returning true marks the error as handled here; other types fall to the base
                // class.
                return true;
            } else if (e.getExceptionType() == NetworkException.NetExcep.resource_access_denied) {
                showErrorDialog(getString(R.string.no_access_to_file_of_comment));
                return true;
            } else if (e.getExceptionType() == NetworkException.NetExcep.action_permission_denied) {
                showErrorDialog(getString(R.string.no_permission_view_comment));
                return true;
            }
        }

        return super.onNetworkError(e);
    }

    /**
     * Loads the comments of the file.
     * @param bundle control information.
     */
    @Override
    protected void loadComments(Bundle bundle) {
        beforeTask();
        // The file travels with the task's bundle, although fetchComments reads the file field
        // directly.
        bundle.putSerializable("ItemInfo", file);
        TaskBuilder.getInstance().startTask(new BaseTask((BaseActivity) getActivity()) {
            @Override
            public Object run(Bundle params) throws Exception {
                return FileCommentList.this.fetchComments(params);
            }

            @Override
            protected void onResult(Object data) {
                // The fetched result, whatever its type, is handed to onDataLoaded.
                onDataLoaded(data);
            }
        }, bundle);
    }

    @Override
    protected Object fetchComments(Bundle bundle) {
        // Passes this fragment as the error callback, so network failures reach onNetworkError.
        return NetworkManager.initInstance(hostActivity).getFileComments(file.getId(), FileCommentList.this);
    }

    @Override protected View createEmptyView() {
        return buildEmptyView(null, getString(R.string.empty_comment));
    }

    @Override
    public CommentListAdapter createAdapter() {
        return new CommentListAdapter(hostActivity, handler) {
            @Override
            protected void onContactSelected(final Contact contact) {
            }
        };
    }

    @Override
    public void confirmDeleteReview(final int position) {
        final Review info = adapter.getReview(position);
        if (info != null) {
            final Bundle bundle = new Bundle();
            // Only the review id goes into the task bundle; position and info are captured for the
            // success callback.
            bundle.putLong("id", info.id);
            ((BaseActivity) getActivity()).showConfirmDialog(getString(R.string.confirm_delete_review_comment_or_not), hostActivity.getString(R.string.ok), hostActivity.getString(R.string.cancel), new MessageBoxFactory.DialogListener() {

                @Override
                public void onDoService() {
                    BaseTask task = new BaseTask((BaseActivity) getActivity()) {
                        @Override
                        public Object run(Bundle params) throws Exception {
                            NetworkManager.initInstance(getContext().getApplicationContext()).deleteComment(params.getLong("id"), FileCommentList.this);
                            return null;
                        }

                        @Override
                        protected void onSuccess() {
                            // After the server delete succeeds, onReviewDeleted updates the count
                            // and then removes the row.
                            onReviewDeleted(position, info);
                        }
                    };
                    TaskBuilder.getInstance().startTask(task, bundle);
                }
            });
        }
    }

    @Override
    protected void sendComment(Bundle bundle) {
        beforeTask();
        bundle.putSerializable("ItemInfo", file);
        String content;
        if (textWatcher != null) {
            // With mentions enabled, the content comes from the watcher instead of the raw input
            // text.
            content = textWatcher.getContent();
        } else {
            content = getInputText();
        }
        // A null or empty content is left out of the bundle; CommentList refuses an empty input
        // before this runs.
        if (content != null && !"".equals(content)) {
            bundle.putString("content", content);
        }
        BaseTask task = new BaseTask((BaseActivity) getActivity()) {
            @Override
            public Object run(Bundle params) throws Exception {
                // Reads "content" back from the bundle, so a content left out of it is passed as
                // null.
                return NetworkManager.initInstance(getContext().getApplicationContext()).createFileComment(file.getId(), params.getString("content"), FileCommentList.this);
            }

            @Override
            protected void onResult(Object result) {
                // A null result means creation failed, and onCommentCreated is skipped.
                if (result != null) {
                    onCommentCreated();
                }
            }
        };
        TaskBuilder.getInstance().startTask(task, bundle);
    }

    @Override
    protected void submitComment(Bundle bundle) {
        beforeTask();
        BaseTask task = new BaseTask((BaseActivity) getActivity()) {
            @Override
            public Object run(Bundle params) throws Exception {
                // The bundle must carry "voice_path" and "voice_length" for the recorded clip.
                return NetworkManager.initInstance(getContext().getApplicationContext()).createVoiceFileComment(file.getId(), params.getString("voice_path"), params.getLong("voice_length"), FileCommentList.this);
            }

            @Override
            protected void onResult(Object result) {
                if (result != null) {
                    onCommentCreated();
                }
            }
        };
        TaskBuilder.getInstance().startTask(task, bundle);
    }

    @Override
    protected void updateInputVisibility() {
        // The input panel shows only when the file's parsed permissions include commenting; with
        // no file it is hidden.
        if (file != null && PermissionsManager.hasCommentPermission(file.parsePermissions())) {
            inputPanel.setVisibility(View.VISIBLE);
        } else {
            inputPanel.setVisibility(View.GONE);
        }
    }

    public FileItem getFileItem() {
        return file;
    }

    protected boolean isOwner() {
        boolean result = false;
        if (file != null) {
            Contact contact = SettingProvider.getCurrentContact(getActivity());
            // Ownership comes from the file's user id when both the contact and that id are known;
            // otherwise it falls back to the folder's owned-collaboration flag, and with neither
            // it is false.
            if (contact != null && file.getUser_id() != null) {
                result = file.getUser_id().longValue() == contact.getId();
            } else if (folder != null) {
                result = folder.getIs_owned_collab_folder();
            }
        }
        return result;

    }
}
