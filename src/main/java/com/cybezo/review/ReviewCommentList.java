/*
 * Fragment that shows the comments of one review, with the review's header above them. onCreate
 * reads the Message argument and the current user. fetchComments loads the review info into
 * reviewInfo and only then the comment list. onDataLoaded, given both, binds and shows the header
 * and updates the adapter and listener state. reviewInfo is the shared state behind isExpired,
 * isComplete and isCurrentUserInviter; while it is null the review counts as expired and complete,
 * so input is hidden and file rows are locked. Sending, submitting and deleting comments each
 * start a task through TaskBuilder with the data placed in a bundle.
 */
package com.cybezo.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.CybezoRedirector;
import com.cybezo.baseutils.CybezoTextUtils;
import com.cybezo.bucea.R;
import com.cybezo.comments.AtTextWatcher;
import com.cybezo.comments.CommentList;
import com.cybezo.comments.CommentListAdapter;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Message;
import com.cybezo.model.Review;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.task.CreateReviewCommentTask;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;

public class ReviewCommentList extends CommentList {
    protected Message message;
    private CreateReviewCommentTask reviewCommentTask;
    private Contact currentUser;
    BaseMessageBox messageBox;
    private ReviewCommentList$OnReviewInfoUpdateListener reviewInfoUpdateListener;
    DataTypes.ReviewInfoBundle reviewInfo;
    protected View headerView;
    AtTextWatcher atTextWatcher;
    private ReviewCommentList$RequestReviewHolder requestReviewHolder;

    /**
     * Deleted or missing files show an error instead. Only gallery files receive the sibling list;
     * other files are opened alone.
     */
    void openFileItem(FileItem item, ArrayList<FileItem> allFiles) {
        if (item == null || item.is_deleted()) {
            showError(activity.getString(R.string.file_been_deleted));
            return;
        }
        allFiles = !CybezoFileCache.isGalleryFile(item) ? null : allFiles;
        CybezoRedirector.openFile(activity, item, allFiles, getReviewId());
    }

    final boolean isExpired() {
        return reviewInfo == null || reviewInfo.is_expired;
    }

    final boolean isComplete() {
        return reviewInfo == null || reviewInfo.is_complete;
    }

    // the review id is the numeric suffix of the typed object id
    final long getReviewId() {
        // For a typed id ending "_42", parsing starts one past the last underscore and yields 42.
        // With no underscore, lastIndexOf gives -1 and the whole string is parsed, and a
        // non-numeric suffix throws NumberFormatException.
        return Long.parseLong(message.getObject_typed_id().substring(message.getObject_typed_id().lastIndexOf("_") + 1));
    }

    @Override
    protected void setupTextWatcher() {
        atTextWatcher = new ReviewCommentList$3(this, activity, inputEdit);
        inputEdit.addTextChangedListener(atTextWatcher);
        // The limit and the warning text shown at the limit share this value, so both change
        // together.
        int maxLength = 1000;
        CybezoTextUtils.setMaxLength(inputEdit, maxLength, getString(R.string.comment_words_limit, maxLength));
    }

    @Override
    public void mentionReviewer(int position) {
        if (adapter != null) {
            Review review = adapter.getReview(position);
            // Inserts the author of the tapped comment as a mention through the same watcher that
            // sendComment reads its content from.
            addMention(atTextWatcher, review.user);
        }
    }

    protected void deleteComment(Bundle bundle, final int position, final Review review) {
        // The task removes the comment at position from the list once the server confirms the
        // delete, or when the server says the comment no longer exists.
        TaskBuilder.getInstance().startTask(new ReviewCommentList$2(this, (BaseActivity) getActivity(), position, review), bundle);
    }

    public void setReviewInfoUpdateListener(ReviewCommentList$OnReviewInfoUpdateListener reviewInfoUpdateListener) {
        this.reviewInfoUpdateListener = reviewInfoUpdateListener;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Both must be present; without reviewInfo the header could not be bound, so nothing is
        // shown and the header stays invisible.
        if (reviewInfo != null && data != null) {
            updateInputVisibility();
            requestReviewHolder.bindReviewInfo(reviewInfo);
            headerView.setVisibility(View.VISIBLE);
            updateReviewInfo();
            super.onDataLoaded(data);
            getInputView().setHint(R.string.report_review_comment);
        }
    }

    protected void showError(final String message) {
        postToUi(new ReviewCommentList$6(this, message));
    }


    @Override
    protected void sendComment(Bundle bundle) {
        beforeTask();
        String text = null;
        if (atTextWatcher != null) {
            text = atTextWatcher.getContent();
        }
        // The content key is left out when the watcher is missing or the text is empty, rather
        // than sending an empty string.
        if (text != null && !"".equals(text)) {
            bundle.putString("content", text);
        }
        bundle.putSerializable("review_id", getReviewId());

        TaskBuilder.getInstance().startTask(
                new ReviewCommentList$4(this, activity),
                bundle
        );


    }

    @Override
    protected void updateInputVisibility() {
        if (isExpired() || isComplete()) {
            inputPanel.setVisibility(View.GONE);
        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void confirmDeleteReview(int position) {
        if (adapter != null) {
            Review review = adapter.getReview(position);
            Bundle bundle = new Bundle();
            // The comment id travels in the bundle, which is handed to the confirm callback
            // together with position and review.
            bundle.putLong("id", review.id);
            ((BaseActivity) getActivity()).showConfirmDialog(
                    getString(R.string.confirm_delete_review_comment_or_not), activity.getString(R.string.ok),
                    activity.getString(R.string.cancel), new ReviewCommentList$1(this, bundle, position, review)
            );
        }
    }


    @Override
    protected void submitComment(Bundle bundle) {
        beforeTask();
        bundle.putSerializable("review_id", getReviewId());
        // One task object is created lazily and reused for every submit, unlike sendComment, which
        // builds a new task each time.
        if (reviewCommentTask == null) {
            reviewCommentTask = new ReviewCommentList$5(this, activity);
        }
        TaskBuilder.getInstance().startTask(
                reviewCommentTask,
                bundle
        );
        // Picked contacts are cleared right after the task starts, so the next comment begins with
        // no mentions.
        atTextWatcher.clearContacts();

    }

    @Override
    protected View createEmptyView() {
        return buildEmptyView(headerView, activity.getString(R.string.empty_review));
    }


    @Override
    protected Object fetchComments(Bundle bundle) {
        // Returning null means there is nothing to show; a missing message or a non-positive
        // review id ends the load early.
        if (message == null) {
            return null;
        }
        long reviewId = getReviewId();
        long id = message.getReviewID();
        if (id <= 0) {
            // The invalid-id error is shown directly here with the tag "invalidReview", not
            // through showError.
            MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR,
                    activity.getString(R.string.exception_invalid_request_data)).show(activity.getSupportFragmentManager(), "invalidReview");
            return null;
        }
        reviewInfo = NetworkManager.initInstance(activity).getReviewInfo(reviewId, id, activity);
        // Comments are requested only when the review info came back, so a failed info fetch
        // returns null without a second request.
        return reviewInfo != null ? NetworkManager.initInstance(activity).getReviewCommentList(reviewId, this) : null;
    }


    @Override
    public CommentListAdapter createAdapter() {
        // The flags are read once here; updateReviewInfo pushes later changes to the adapter.
        return new ReviewCommentAdapter(activity, getReviewId(), isCurrentUserInviter(), isExpired(), isComplete());
    }

    @Override
    protected String getPageName() {
        return "ReviewCommentListPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 reloads the comments, but only when there is a message and the network is
        // available.
        if (requestCode == 8) {
            if (message != null) {
                if (activity != null && SystemHelper.isNetworkAvailable(activity)) {
                    this.refreshComments();
                }
            }
        } else if ((requestCode == 3) && (resultCode == Activity.RESULT_OK) && (data != null) && (data.getExtras() != null)) {
            // groups and contacts picked for @ mentions
            ArrayList<Object> list = new ArrayList<>();
            // Groups are added before contacts, so mentions are inserted in that order; either
            // extra may be absent or null.
            if (data.hasExtra("Select_GroupsList")) {
                ArrayList<?> groups = (ArrayList<?>) data.getSerializableExtra("Select_GroupsList");
                if (groups != null) {
                    for (Object group : groups) {
                        list.add(group);
                    }
                }
            }
            if (data.hasExtra("Select_ContactsList")) {
                ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("Select_ContactsList");
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        list.add(contact);
                    }

                }
            }
            if (list != null && list.size() > 0) {
                addMentions(list, atTextWatcher);
            }
        }
        // Runs for every result code, so the watcher always leaves contact-picking mode, and the
        // header is rebound to refresh its file rows and deadline.
        resetAtWatcher();
        if (reviewInfo != null) {
            requestReviewHolder.bindReviewInfo(reviewInfo);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (Message) getArguments().getSerializable("message");
        currentUser = SettingProvider.getCurrentUser(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated before super.onCreateView so that headerView is already set if
        // the base class builds the empty view during that call; createEmptyView passes headerView
        // to buildEmptyView.
        headerView = inflater.inflate(R.layout.review_detail_header, null);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        requestReviewHolder = new ReviewCommentList$RequestReviewHolder(this, activity, headerView);
        // The header stays invisible until onDataLoaded binds the review info.
        headerView.setVisibility(View.INVISIBLE);
        return view;
    }

    public void updateReviewInfo() {
        // Sends the current inviter, expired and complete flags to the adapter and to any listener
        // set through setReviewInfoUpdateListener.
        if (adapter != null && adapter instanceof ReviewCommentAdapter) {
            ((ReviewCommentAdapter) adapter).updateState(isCurrentUserInviter(), isExpired(), isComplete());
        }
        if (reviewInfoUpdateListener != null) {
            reviewInfoUpdateListener.onReviewInfoUpdate(reviewInfo, isCurrentUserInviter(), isComplete(), isExpired());
        }
    }

    public void resetAtWatcher() {
        if (atTextWatcher != null) {
            atTextWatcher.setPickingContact(false);
        }
    }

    public boolean isCurrentUserInviter() {
        // False until both the current user and reviewInfo are known; after that, it compares the
        // user's id with the inviter's id.
        return currentUser != null && reviewInfo != null && currentUser.getId() == reviewInfo.inviter.getId();
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }
}
