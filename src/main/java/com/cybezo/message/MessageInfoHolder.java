/*
 * Fills one message-list row from a Message. The message type picks the icon and the title field.
 * The second line is built from the JSON text in the message's most recent message. The time and
 * an unread badge come last. The constructor looks up the row's views once, and bindMessage
 * rewrites every view it touches, so the holder can be bound again with another message.
 */
package com.cybezo.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.bucea.R;
import com.cybezo.model.Message;
import com.cybezo.model.Message$CommentBundle;
import com.cybezo.model.Message$ReviewBundle;
import com.cybezo.widget.view.BadgeView;

/**
 * A row of the message list (layout message_item): an icon per type, what the thread is about,
 * its last event, the time, and a badge with the unread count.
 */
public class MessageInfoHolder {
    private Context context;
    private View itemView;
    private ImageView icon;
    private TextView titleView;
    private TextView messageView;
    private TextView timeView;
    private BadgeView badge;

    public MessageInfoHolder(Context context, View view) {
        this.context = context;
        itemView = view;
        icon = (ImageView) view.findViewById(R.id.msg_img);
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (TextView) view.findViewById(R.id.message);
        timeView = (TextView) view.findViewById(R.id.datetime);
        // The badge is built over the icon view, and bindMessage shows or hides it for each
        // message.
        badge = new BadgeView(context, icon);
    }

    public void setItemBackground(int resId) {
        itemView.setBackgroundResource(resId);
    }

    /**
     * Any type other than "review", "comment" or "share_link", null included, takes the last
     * branch and shows as a collaboration.
     */
    public void bindMessage(Message message) {
        String recent = message.getMost_recent_message();
        String type = message.getType();
        if ("review".equals(type)) {
            icon.setImageResource(R.drawable.msg_cate_review);
            titleView.setText(message.name);
            // A null recent text skips parsing, and a null bundle leaves the second line empty.
            Message$ReviewBundle bundle = recent == null ? null : JSON.parseObject(recent, Message$ReviewBundle.class);
            if (bundle == null) {
                messageView.setText("");
            } else if (bundle.is_review_invitation) {
                // An invitation shows only the inviter's name in the invite sentence, never the
                // review text.
                messageView.setText(context.getString(R.string.someone_invite_join_review, bundle.reviewer_full_name));
            } else {
                // A voice review shows the bracketed voice label in place of its content, e.g.
                // "Ann: " followed by that label.
                messageView.setText(bundle.reviewer_full_name + ": " + (bundle.is_voice ? context.getString(R.string.voice_with_bracket) : bundle.content));
            }
        } else if ("comment".equals(type)) {
            icon.setImageResource(R.drawable.msg_cate_comment);
            titleView.setText(message.item_name);
            Message$CommentBundle bundle = recent == null ? null : JSON.parseObject(recent, Message$CommentBundle.class);
            messageView.setText(bundle == null ? "" : bundle.user_full_name + ": " + (bundle.is_voice ? context.getString(R.string.voice_with_bracket) : bundle.content));
        } else if ("share_link".equals(type)) {
            icon.setImageResource(R.drawable.msg_cate_share);
            titleView.setText(message.message_share_link_item_name);
            // An empty JSONObject stands in for a null recent text, so the getString calls return
            // null instead of throwing.
            JSONObject json = recent == null ? new JSONObject() : JSON.parseObject(recent);
            String typedId = json.getString("item_typed_id");
            // "file_42" picks the file wording. "folder_7", any other prefix, or a missing id
            // picks the folder wording.
            messageView.setText(context.getString(typedId != null && typedId.startsWith("file")
                    ? R.string.someone_share_file_to_you_1 : R.string.someone_share_folder_to_you_1, json.getString("sender_full_name")));
        } else {
            icon.setImageResource(R.drawable.msg_cate_cop);
            titleView.setText(message.message_collab_item_name);
            JSONObject json = recent == null ? new JSONObject() : JSON.parseObject(recent);
            messageView.setText(context.getString(R.string.collab_title_info, json.getString("sender_full_name")));
        }
        timeView.setText(TimeUtils.formatTime(context.getResources(), message.getModified_at()));
        // A count of zero or below hides the badge, clearing any badge shown for the message bound
        // before.
        if (message.getUnread_count() > 0) {
            badge.setText(String.valueOf(message.getUnread_count()));
            badge.show();
        } else {
            badge.hide();
        }
    }
}
