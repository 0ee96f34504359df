package com.cybezo.comments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Review;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A comment screen: the list of comments, an input bar for text and voice, @mentions, and reply
 * (tap) and delete (long press) on rows. Subclasses say where comments come from and go to.
 */
public abstract class CommentList extends BaseFragment implements ExceptionHandleCallBack {

    public BaseActivity activity;
    protected ListView listView;
    protected EditText inputEdit;
    protected View inputPanel;
    protected View loadingView;
    protected TextView emptyView;
    protected CommentListAdapter adapter;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected FileItem commentItem;
    protected AdapterView.OnItemLongClickListener itemListener = new CommentList$2(this);
    CommentAudioHelper audioHelper;
    private boolean invalid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (getArguments() != null && getArguments().getSerializable("ItemInfo") instanceof FileItem) {
            commentItem = (FileItem) getArguments().getSerializable("ItemInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_comment_list, container, false);
        listView = (ListView) view.findViewById(R.id.comment_listview);
        inputEdit = (EditText) view.findViewById(R.id.comment_input);
        inputPanel = view.findViewById(R.id.comment_input_panel);
        loadingView = view.findViewById(R.id.comment_loading);
        emptyView = (TextView) view.findViewById(R.id.comment_empty);
        createEmptyView();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CommentList$1(this));
        listView.setOnItemLongClickListener(itemListener);
        audioHelper = CommentAudioHelper.getInstance(activity);
        view.findViewById(R.id.comment_send).setOnClickListener(new CommentList$3(this));
        view.findViewById(R.id.comment_voice).setOnClickListener(new CommentList$4(this));
        setupTextWatcher();
        updateInputVisibility();
        loadComments(new Bundle());
        return view;
    }

    protected abstract Object fetchComments(Bundle bundle);

    protected abstract CommentListAdapter createAdapter();

    protected abstract View createEmptyView();

    protected abstract void sendComment(Bundle bundle);

    /**
     * Sends the voice comment whose file and length are in "voice_path" and "voice_length".
     */
    protected abstract void submitComment(Bundle bundle);

    protected abstract void confirmDeleteReview(int position);

    protected void setupTextWatcher() {
    }

    protected void updateInputVisibility() {
    }

    public void mentionReviewer(int position) {
    }

    /**
     * Puts the header (if any) above the rows and the text shown while there are none.
     */
    protected View buildEmptyView(View header, String emptyText) {
        if (header != null) {
            listView.addHeaderView(header, null, false);
        }
        emptyView.setText(emptyText);
        return emptyView;
    }

    public EditText getInputView() {
        return inputEdit;
    }

    /**
     * Shows the loading view; the loaded data or an error hides it.
     */
    protected void beforeTask() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void loadComments(Bundle bundle) {
        beforeTask();
        TaskBuilder.getInstance().startTask(new CommentList$5(this, activity), bundle);
    }

    public void refreshComments() {
        loadComments(new Bundle());
    }

    /**
     * Takes a comment list response, or the comments inside it, and shows them.
     */
    protected void onDataLoaded(Object data) {
        loadingView.setVisibility(View.GONE);
        Review[] reviews = null;
        if (data instanceof DataTypes.CommentItemBundle) {
            reviews = ((DataTypes.CommentItemBundle) data).comments;
        } else if (data instanceof DataTypes.ReviewInfoComments) {
            reviews = ((DataTypes.ReviewInfoComments) data).comments;
        }
        if (reviews != null) {
            onReviewsLoaded(reviews);
        }
    }

    protected void onReviewsLoaded(Review[] reviews) {
        adapter.setData(new ArrayList<Review>(Arrays.asList(reviews)));
        emptyView.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);
    }

    public boolean isListEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    public void onReviewDeleted(int position, Review info) {
        adapter.removeReview(info);
        emptyView.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The text to send: the @-watcher's content when there is one, else the input as typed.
     */
    String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * An empty comment is refused with a message; anything else is sent.
     */
    void onSendClicked() {
        if (TextUtils.isEmpty(getInputText().trim())) {
            activity.showMsg(getString(R.string.comment_is_empty));
            return;
        }
        sendComment(new Bundle());
    }

    /**
     * Called once a comment was created: the input is cleared and the list reloaded.
     */
    public void onCommentCreated() {
        inputEdit.setText("");
        refreshComments();
    }

    public void addMention(AtTextWatcher watcher, Contact user) {
        if (watcher != null && user != null) {
            watcher.insertContact(user);
        }
    }

    public void addMentions(ArrayList<?> users, AtTextWatcher watcher) {
        for (Object user : users) {
            if (user instanceof Contact) {
                addMention(watcher, (Contact) user);
            }
        }
    }

    public void postToUi(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * NetworkManager's callback, called on the worker: the error is handled on the UI thread.
     */
    @Override
    public boolean handleException(NetworkException e) {
        postToUi(new CommentList$6(this, e));
        return true;
    }

    /**
     * Shows the error through the activity. Subclasses handle their own cases first.
     */
    public boolean onNetworkError(NetworkException e) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.handleException(e);
        }
        return true;
    }

    public void invalidateFragment(boolean finish) {
        invalid = true;
        if (finish && activity != null) {
            activity.finish();
        }
    }

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (audioHelper != null) {
            audioHelper.release();
        }
        super.onDestroy();
    }
}
