/*
 * Holds the views of one review or comment row and fills them from a Review. The avatar and the
 * name open the same contact handler for the review's user. The body shows either
 * mention-formatted text or a voice clip with its length, and only one of the two frames is
 * visible at a time. The views are looked up once in the constructor, and bind can then be called
 * again for each Review shown.
 */
package com.cybezo.review.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.baseutils.SpannableHelper;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.comments.CommentAudioHelper;
import com.cybezo.comments.CommentChildContainer;
import com.cybezo.framework.BaseActivity;
import com.cybezo.media.PlayVoiceListener;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Review;

public class ReviewInfoHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView timeView;
    public LinearLayout contentView;
    public View voiceFrame;
    public View textFrame;
    public ImageView voiceImage;
    public Context context;
    private View rootView;

    public ReviewInfoHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // The lookups need the ids icon, name, time, content, voice_frame and text_frame in the
        // row layout.
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        nameView = (TextView) rootView.findViewById(R.id.name);
        timeView = (TextView) rootView.findViewById(R.id.time);
        contentView = (LinearLayout) rootView.findViewById(R.id.content);
        voiceFrame = rootView.findViewById(R.id.voice_frame);
        textFrame = rootView.findViewById(R.id.text_frame);
        // voice_img is searched only inside voiceFrame, so the layout must contain voice_frame or
        // this line throws.
        voiceImage = (ImageView) voiceFrame.findViewById(R.id.voice_img);
    }

    /**
     * Sets the background on the whole row, not just the content area.
     */
    public void setBackgroundRes(int res) {
        rootView.setBackgroundResource(res);
    }

    public void bind(BaseActivity activity, Review info, final CommentAudioHelper.OnAudioLoadListener listener, final CommentChildContainer.OnContactSelectedListener contactListener) {
        // A single CommonSearchFragment-independent click listener, built for this review's user,
        // is shared by the avatar and the name.
        View.OnClickListener onClickListener = new CommentChildContainer(info.user, contactListener);
        if (iconView != null) {
            // The default figure is set first so a reused row never keeps the previous user's
            // picture. It is replaced only when a non-empty profile picture key exists.
            iconView.setImageResource(R.drawable.contacts_figure_default);
            if (info.user.getProfile_pic_key() != null && !"".equals(info.user.getProfile_pic_key())) {
                ImageLoaderHelper.getInstance(activity).displayProfilePic(iconView, info.user.getProfile_pic_key(), info.user.getId());
            }
            iconView.setOnClickListener(onClickListener);
        }
        if (nameView != null) {
            nameView.setText(info.user.getName());
            nameView.setOnClickListener(onClickListener);
        }
        if (timeView != null) {
            // created_at is formatted with the app resources, relative to the context this holder
            // was built with.
            timeView.setText(TimeUtils.formatTime(context.getResources(), info.created_at));
        }
        if (contentView != null) {
            // Whether a review is voice or text is decided by the CommentItemBundle check, not by
            // whether content is empty.
            if (!DataTypes.CommentItemBundle.isVoice(info)) {
                if (voiceFrame != null) {
                    voiceFrame.setVisibility(View.GONE);
                }
                if (textFrame != null) {
                    textFrame.setVisibility(View.VISIBLE);
                }
                // Reviews on a "file" item offer the all-collaborators mention hint; every other
                // item_type offers the all-reviewers hint.
                String hint = "file".equals(info.item_type) ? context.getString(R.string.all_collaber) : context.getString(R.string.all_reviewer);
                // Renders the mention markup in content into the desc view inside textFrame.
                SpannableHelper.setMentionText((TextView) textFrame.findViewById(R.id.desc), info.content, hint);
            } else {
                if (voiceFrame != null) {
                    voiceFrame.setVisibility(View.VISIBLE);
                }
                if (textFrame != null) {
                    textFrame.setVisibility(View.GONE);
                }
                // Tapping the voice frame plays this review's clip, and audio loading is reported
                // to the listener passed to bind.
                voiceFrame.setOnClickListener(new PlayVoiceListener(activity, info, listener));
                TextView length = (TextView) voiceFrame.findViewById(R.id.voice_length);
                // Lengths of zero or below show as 1'' so a clip never reads as empty; a length of
                // 12 shows as 12''.
                if (info.voice_length <= 0) {
                    length.setText("1''");
                } else {
                    length.setText(info.voice_length + "''");

                }
            }
        }
    }
}
