/*
 * Backs a list of file comments (Review items) with reusable row views and leaves the reaction to
 * a tapped contact link to each subclass. For each row, getItemView gets a view through
 * obtainItemView, then binds its ReviewInfoHolder with two listeners. Audio load results are
 * posted through the shared Handler so they reach the row on that handler's thread. dataList is
 * replaced by setData and shrunk by removeReview, and both refresh the list.
 */
package com.cybezo.comments;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.EmptyableAdapter;
import com.cybezo.model.Contact;
import com.cybezo.model.Review;
import com.cybezo.review.holder.ReviewInfoHolder;
import com.cybezo.utils.SettingProvider;

import java.util.List;

public abstract class CommentListAdapter extends EmptyableAdapter<Review> {

    /**
     * Used both for inflating rows and for showing messages and reading the current contact in
     * canDelete.
     */
    public BaseActivity activity;
    /**
     * May be null, in which case the audio callbacks in getItemView do nothing.
     */
    protected Handler handler;

    public CommentListAdapter(BaseActivity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public Object getItem(int i) {
        return getReview(i);
    }

    /**
     * A convertView is reused only if its tag is a ReviewInfoHolder. A null view, an untagged
     * view, or a view tagged with another type gets a freshly inflated comment row with a new
     * holder attached, so the cast in getItemView holds.
     */
    protected View obtainItemView(View convertView) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ReviewInfoHolder)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment_onebtn, null);
            convertView.setTag(new ReviewInfoHolder(activity, convertView));
        }
        return convertView;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup viewGroup) {
        final Review info = dataList.get(position);

        View view = obtainItemView(convertView);

        final ReviewInfoHolder holder = (ReviewInfoHolder) view.getTag();
        holder.bind(activity, info, new CommentAudioHelper.OnAudioLoadListener() {
            @Override
            public void onError(String reviewId, final Exception e) {
                // With no handler, the audio error is dropped without a message.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showMsg(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String reviewId) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                                // Marks the row's voice icon as selected once its audio has
                                // loaded.
                                holder.voiceImage.setSelected(true);
                        }
                    });
                }
            }
        }, new CommentChildContainer.OnContactSelectedListener() {
            @Override
            public void onContactSelected(Contact contact) {
                CommentListAdapter.this.onContactSelected(contact);
            }
        });

        return view;
    }

    /**
     * will call this method when the user click the contact link.
     *
     * @param contact the selected contact info.
     */
    protected abstract void onContactSelected(Contact contact);

    public Review getReview(int position) {
        // Returns null when the list is null or empty, so callers such as mentionReviewer and
        // confirmDeleteReview check the result.
        return dataList != null && dataList.size() > 0 ? dataList.get(position) : null;
    }

    public void setData(List<Review> reviews) {
        // The caller's list is stored as is, so later changes to it show up in the adapter.
        dataList = reviews;
        notifyDataSetChanged();
    }

    /**
     * Only the comment's author may delete it.
     */
    public boolean canDelete(Review review) {
        Contact current = SettingProvider.getCurrentContact(activity);
        // Compares the ids of the current contact and the review's user. A missing contact or a
        // review with no user returns false.
        return current != null && review.user != null && review.user.getId() == current.getId();
    }

    public void removeReview(Review info) {
        // Removes by equals, then redraws; an info not in the list only triggers the redraw.
        dataList.remove(info);
        notifyDataSetChanged();
    }

}
