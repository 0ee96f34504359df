/*
 * Binds the review header of the comment list: inviter, review name, reviewers, deadline text and
 * a preview of the attached files. bindReviewInfo is the entry point; it fills the text fields,
 * hands the reviewers to ClipContactView, wraps the bundle's items into a BaseItems and calls
 * showFileItems. The expired, complete and inviter checks all come from the owning
 * ReviewCommentList, so rows and deadline text follow its current reviewInfo. The holder also
 * listens to the reviewer view's expand and collapse events to show or hide the collapse link.
 */
package com.cybezo.review;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybezo.baseutils.TimeUtils;
import com.cybezo.bucea.R;
import com.cybezo.contacts.widget.ClipContactView;
import com.cybezo.contacts.widget.ClipContactView$ExpandedListener;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.review.holder.ReviewDetailFileInfoHolder;

class ReviewCommentList$RequestReviewHolder implements ClipContactView$ExpandedListener {
    final ReviewCommentList list;
    private TextView fileCountView;
    private ClipContactView reviewerView;
    private TextView deadlineView;
    /**
     * Package-visible so the expand and collapse callbacks can toggle it; hidden by showReviewers
     * and shown again by onExpanded.
     */
    TextView collapseView;
    private TextView inviterView;
    private RelativeLayout inviterLayout;
    private TextView reviewNameView;
    private LinearLayout fileItemList;
    private View fileCountLayout;

    public ReviewCommentList$RequestReviewHolder(ReviewCommentList commentList, Context context, View view) {
        this.list = commentList;
        this.fileCountView = (TextView) view.findViewById(R.id.file_count);
        this.reviewerView = (ClipContactView) view.findViewById(R.id.reviewer);
        this.reviewerView.setExpandedListener(this);
        this.deadlineView = (TextView) view.findViewById(R.id.died_line);
        this.inviterView = (TextView) view.findViewById(R.id.inviter);
        this.inviterLayout = (RelativeLayout) view.findViewById(R.id.inviter_layout);
        this.reviewNameView = (TextView) view.findViewById(R.id.review_name);
        this.fileItemList = (LinearLayout) view.findViewById(R.id.file_item_list);
        this.fileCountLayout = view.findViewById(R.id.lin_file_count);
        this.collapseView = (TextView) view.findViewById(R.id.tv_clopse);
        this.collapseView.setOnClickListener(new ReviewCommentList$RequestReviewHolder$1(this, commentList));
    }

    @Override
    public void onExpanded() {
        if (this.collapseView != null) {
            this.collapseView.setVisibility(View.VISIBLE);
        }
    }

    public void showFileItems(DataTypes.BaseItems items) {
        // Shows at most two file rows. A children_count of 5 gives maxCount 2, one divider and a
        // count link reading 5. A count of 1 gives one row, no divider and no link, and 0 gives an
        // empty list. items.items must hold at least maxCount entries.
        int maxCount = 2;
        if (items.children_count <= 2) {
            maxCount = items.children_count;
        }
        // Clearing first keeps repeated binds, such as the one after onActivityResult, from
        // stacking rows.
        this.fileItemList.removeAllViews();
        for (int i = 0; i < maxCount; i++) {
            View itemView = LayoutInflater.from(this.list.activity).inflate(R.layout.file_item, null);
            ReviewDetailFileInfoHolder reviewDetailFileInfoHolder = new ReviewDetailFileInfoHolder(this.list.activity, itemView);
            itemView.setTag(reviewDetailFileInfoHolder);
            reviewDetailFileInfoHolder.bindFile(items.items.get(i).convertToFile(), this.list.getReviewId());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // left | center_vertical
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            layoutParams.leftMargin = 0;
            itemView.setPadding(0, 0, 0, 0);
            // The inviter may always open files; anyone else only while the review is neither
            // expired nor complete. A null reviewInfo counts as both, so non-inviters get locked
            // rows until the review is loaded.
            if (this.list.isCurrentUserInviter() || !(this.list.isExpired() || this.list.isComplete())) {
                itemView.setOnClickListener(new ReviewCommentList$RequestReviewHolder$3(this, items));
                itemView.findViewById(R.id.album_arrow).setVisibility(View.VISIBLE);
            } else {
                itemView.setOnClickListener(new ReviewCommentList$RequestReviewHolder$4(this));
                itemView.findViewById(R.id.album_arrow).setVisibility(View.GONE);
            }
            this.fileItemList.addView(itemView, layoutParams);
            // A one-pixel divider goes between rows, never after the last one.
            if (i < maxCount - 1) {
                TextView textView = new TextView(this.list.activity);
                textView.setBackgroundColor(this.list.activity.getResources().getColor(R.color.divider_color));
                this.fileItemList.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            this.fileItemList.invalidate();
        }
        // Only when some files are hidden does the link show the full count and become clickable.
        if (items.children_count > 2) {
            this.fileCountView.setText(this.list.activity.getString(R.string.check_num_of_all_files, items.children_count));
            this.fileCountLayout.setOnClickListener(new ReviewCommentList$RequestReviewHolder$5(this, items));
            this.fileCountLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.fileCountLayout.setVisibility(View.GONE);
    }

    public void bindReviewInfo(final DataTypes.ReviewInfoBundle reviewInfoBundle) {
        this.inviterView.setText(reviewInfoBundle.inviter.getName());
        this.reviewNameView.setText(reviewInfoBundle.name);
        showReviewers(reviewInfoBundle.reviewers);
        // Completion outranks expiry, which outranks a missing deadline; a due_time of zero or
        // less is shown as not set.
        if (this.list.isComplete()) {
            this.deadlineView.setText(R.string.has_been_over);
        } else if (this.list.isExpired()) {
            this.deadlineView.setText(R.string.has_ended);
        } else if (reviewInfoBundle.due_time <= 0) {
            this.deadlineView.setText(this.list.activity.getString(R.string.diedline) + this.list.activity.getString(R.string.colon) + this.list.activity.getString(R.string.notset));
        } else if (!this.list.isExpired() && !this.list.isComplete()) {
            this.deadlineView.setText(this.list.activity.getString(R.string.diedline) + this.list.activity.getString(R.string.colon) + TimeUtils.formatTime(this.list.activity.getResources(), reviewInfoBundle.due_time));
        }
        // The bundle's full list is wrapped with children_count equal to its size, which gives
        // showFileItems the entries it needs.
        DataTypes.BaseItems baseItems = new DataTypes.BaseItems();
        baseItems.children_count = reviewInfoBundle.items.size();
        baseItems.items = reviewInfoBundle.items;
        showFileItems(baseItems);
        this.inviterLayout.setOnClickListener(new ReviewCommentList$RequestReviewHolder$2(this, reviewInfoBundle));
    }

    public void showReviewers(Contact[] contacts) {
        this.reviewerView.setContacts(this.list.activity.getString(R.string.review_member), contacts, true);
        // Resets the collapse link to hidden after new contacts are set, so it only appears once
        // the view reports an expansion.
        onCollapsed();
    }

    @Override
    public void onCollapsed() {
        if (this.collapseView != null) {
            this.collapseView.setVisibility(View.GONE);
        }
    }
}
