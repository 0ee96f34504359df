/*
 * Fills one message search row from a raw JSON result. bind reads the "type" field and hands the
 * JSON to the matching per-type method. That method converts the JSON to its model class, sets the
 * category icon, the title and the summary line, and returns the model. Search hits arrive wrapped
 * in <matchedKeywords> tags. hasMatchedKeywords detects them, and the per-type methods prefer
 * fields that carry a match when choosing what to show, passing tagged text to
 * SpannableHelper.highlightKeywords. bind then uses the returned model for the unread badge and
 * the time column.
 */
package com.cybezo.search.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cybezo.baseutils.SpannableHelper;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.bucea.R;
import com.cybezo.model.Message$CollabItemBundle;
import com.cybezo.model.Message$CommentBundle;
import com.cybezo.model.Message$ReviewBundle;
import com.cybezo.model.message.MessageSearch$BaseMessage;
import com.cybezo.model.message.MessageSearch$CollabMessage;
import com.cybezo.model.message.MessageSearch$CommentMessage;
import com.cybezo.model.message.MessageSearch$CommentMessage$CommentMessageReply;
import com.cybezo.model.message.MessageSearch$ReviewMessage;
import com.cybezo.model.message.MessageSearch$ReviewMessage$ReviewMessageComment;
import com.cybezo.model.message.MessageSearch$ReviewMessage$ReviewMessageInfo;
import com.cybezo.model.message.MessageSearch$ReviewMessage$ReviewMessageItem;
import com.cybezo.model.message.MessageSearch$ReviewMessage$ReviewMessageUser;
import com.cybezo.model.message.MessageSearch$ShareMessage;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.utils.SettingProvider;
import com.cybezo.widget.view.BadgeView;

class MessageSearchFragment$MessageSearchItemHolder {
    View itemView;
    private Context context;
    /**
     * Colour given to the voice placeholder when the latest message is a voice note, here rgb(255,
     * 80, 63).
     */
    private static final int HIGHLIGHT_COLOR = Color.rgb(0xff, 80, 63);
    /**
     * Placed between a user name and that user's text, giving "name: text".
     */
    private String separator = ": ";
    protected TextView titleView;
    protected TextView messageView;
    protected ImageView icon;
    protected TextView timeView;
    protected View infoLayout;
    protected BadgeView badge;
    /**
     * Read once from resources. It serves both as the text shown for a voice note and as the part
     * of that line to colour.
     */
    private String voiceText;

    public MessageSearchFragment$MessageSearchItemHolder(Context context, View convertView) {
        itemView = convertView;
        this.context = context;
        icon = (ImageView) convertView.findViewById(R.id.msg_img);
        // badge is always null at this point in a new holder, so each holder creates exactly one
        // BadgeView attached to the icon.
        if (badge == null) {
            badge = new BadgeView(context, icon);
        }
        titleView = (TextView) convertView.findViewById(R.id.title);
        messageView = (TextView) convertView.findViewById(R.id.message);
        timeView = (TextView) convertView.findViewById(R.id.datetime);
        infoLayout = convertView.findViewById(R.id.layout_info);
        voiceText = context.getString(R.string.voice_with_bracket);
    }

    /**
     * True only when the server marked a match in this string, which needs both the opening and
     * the closing tag. A null string counts as no match.
     */
    private boolean hasMatchedKeywords(String data) {
        return data != null && data.contains("<matchedKeywords>") && data.contains("</matchedKeywords>");
    }

    /**
     * With an empty or missing type, or a type that is not a MessageType name, nothing in the row
     * is changed, not even the badge or time.
     */
    public void bind(JSONObject json) {
        MessageSearch$BaseMessage message = null;
        String typeStr = json.getString("type");
        if (!TextUtils.isEmpty(typeStr)) {
            MessageType type = null;
            try {
                // valueOf throws for names that are not MessageType constants; the exception is
                // caught and type stays null.
                type = MessageType.valueOf(typeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null) {
                try {
                    if (MessageType.review.equals(type)) {
                        message = bindReviewMessage(json);
                    } else if (MessageType.share_link.equals(type)) {
                        message = bindShareMessage(json);
                    } else if (MessageType.comment.equals(type)) {
                        message = bindCommentMessage(json);
                    } else if (MessageType.collab.equals(type)) {
                        message = bindCollabMessage(json);
                    } else if (MessageType.all.equals(type)) {
                        icon.setImageResource(R.drawable.msg_cate_all);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (badge != null) {
                    // For example, an unread_count of 3 shows a badge reading 3, while 0 or a
                    // negative count hides the badge.
                    if (message != null && message.unread_count > 0) {
                        badge.setText(String.valueOf(message.unread_count));
                        badge.show();
                    } else {
                        badge.hide();
                    }
                }
                if (timeView != null) {
                    if (message != null) {
                        timeView.setText(TimeUtils.formatTime(context.getResources(), message.modified_at));
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Title is the name of the first review info entry, falling back to the message name when that
     * is empty. The summary line tries three sources in order. First come matched comments. Next
     * come matched inviter or invited-user names, or else related files. Last comes the most
     * recent message. Whatever ends up in messageView is run through highlightKeywords at the end.
     */
    private MessageSearch$BaseMessage bindReviewMessage(JSONObject json) {
        icon.setImageResource(R.drawable.msg_cate_review);
        MessageSearch$ReviewMessage message = json.toJavaObject(MessageSearch$ReviewMessage.class);
        String inviterName;
        String name = "";
        if (message.message_review_info != null && message.message_review_info.size() > 0) {
            MessageSearch$ReviewMessage$ReviewMessageInfo info = message.message_review_info.get(0);
            if (info != null) {
                // 搜索的主题内容
                name = info.review_info_name;
            }
        }
        // 搜索的名字
        if (TextUtils.isEmpty(name)) {
            name = message.name;
        }
        if (hasMatchedKeywords(name)) {
            SpannableHelper.highlightKeywords(titleView, name);
        } else {
            titleView.setText(name);
        }
        if (message.message_review_comment != null && message.message_review_comment.size() > 0) {
            // Several matched comments are shown as a count instead of one comment. The count is
            // wrapped in the match tags so the final highlight marks it. For example, 3 comments
            // format the reply-count string with 3.
            if (message.message_review_comment.size() > 1) {
                messageView.setText(String.format("<matchedKeywords>%s</matchedKeywords>", String.format(context.getString(R.string.msg_search_review_reply_count), message.message_review_comment.size())));
            } else {
                MessageSearch$ReviewMessage$ReviewMessageComment comment = message.message_review_comment.get(0);
                // A single comment with null content blanks the line. Otherwise it reads "user:
                // content", with the all-reviewer string handed to setColoredText in grey
                // #ff9e9e9e.
                if (comment.review_comment_content != null) {
                    String finalStr = comment.review_comment_user_name + separator + comment.review_comment_content;
                    SpannableHelper.setColoredText(messageView, finalStr, context.getString(R.string.all_reviewer), Color.parseColor("#ff9e9e9e"));
                } else {
                    messageView.setText("");
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();

            // Kept in inviterName because the invitation text further down needs it when no name
            // matched.
            inviterName = message.inviter.getName();
            // Only names that carry a match are added. The sender label and the target-user label
            // are separated by two spaces.
            if (hasMatchedKeywords(inviterName)) {
                sb.append(context.getString(R.string.review_sender_with_colon, inviterName));
            }
            if (message.message_review_user != null && message.message_review_user.size() > 0) {
                StringBuilder matchedUserNames = new StringBuilder();
                for (MessageSearch$ReviewMessage$ReviewMessageUser item : message.message_review_user) {
                    if (item.review_user_name != null) {
                        if (hasMatchedKeywords(item.review_user_name)) {
                            // Matched user names are joined with two spaces, and the trailing
                            // spaces are trimmed before the label is built.
                            matchedUserNames.append(item.review_user_name).append("  ");
                        }
                    }
                }
                if (!TextUtils.isEmpty(matchedUserNames.toString().trim())) {
                    sb.append("  ").append(context.getString(R.string.review_target_user_with_colon, matchedUserNames.toString().trim()));
                }
            }

            // Related files are consulted only when neither the inviter nor any invited user
            // matched.
            if (TextUtils.isEmpty(sb.toString().trim())) {
                if (message.message_review_item != null && message.message_review_item.size() > 0) {
                    // Several files give a tagged count. A single file is shown only when its own
                    // name carries a match.
                    if (message.message_review_item.size() > 1) {
                        sb.append(String.format("<matchedKeywords>%s</matchedKeywords>", String.format(context.getString(R.string.related_files_with_counts), message.message_review_item.size())));
                    } else {
                        MessageSearch$ReviewMessage$ReviewMessageItem item = message.message_review_item.get(0);
                        if (item != null) {
                            if (hasMatchedKeywords(item.review_item_name)) {
                                sb.append(item.review_item_name);
                            }
                        }
                    }
                }
            }
            // When nothing matched, the line falls back to the most recent message, which is
            // reparsed from its string form into a ReviewBundle.
            if (TextUtils.isEmpty(sb.toString().trim())) {
                Message$ReviewBundle bundle = JSON.parseObject(message.most_recent_message.toString(), Message$ReviewBundle.class);
                // For an invitation, the you_start_one_review text is used when the current user's
                // id equals the inviter's id. Otherwise the inviter is named in the
                // someone_invite_join_review text.
                if (bundle.is_review_invitation) {
                    if (SettingProvider.getCurrentUser(context).getId() == message.inviter.getId()) {
                        messageView.setText(R.string.you_start_one_review);
                    } else {
                        // inviterName carries no tags here, because a matched inviter would have filled
                        // sb.
                        messageView.setText(context.getString(R.string.someone_invite_join_review, inviterName));
                    }
                } else {
                    // A voice note shows the placeholder coloured with HIGHLIGHT_COLOR. A text
                    // message shows the reviewer and the content, with the all-reviewer string in
                    // grey.
                    if (bundle.is_voice) {
                        SpannableHelper.setColoredText(messageView, bundle.reviewer_full_name + separator + voiceText, voiceText, HIGHLIGHT_COLOR);
                    } else {
                        SpannableHelper.setColoredText(messageView, bundle.reviewer_full_name + separator + bundle.content, context.getString(R.string.all_reviewer), Color.parseColor("#ff9e9e9e"));
                    }
                }
            } else {
                messageView.setText(sb.toString().trim());
            }
        }

        // Applied to whichever text the branches above set, so the counts wrapped in tags and the
        // matched names kept with their tags reach highlightKeywords.
        SpannableHelper.highlightKeywords(messageView, messageView.getText().toString());
        return message;
    }

    /**
     * Same pattern for comments. The title is the item name. The summary is a tagged count when
     * more than one comment matched, the single comment as "user: content" when one did, and
     * otherwise the most recent comment bundle.
     */
    private MessageSearch$BaseMessage bindCommentMessage(JSONObject json) {
        icon.setImageResource(R.drawable.msg_cate_comment);
        MessageSearch$CommentMessage message = json.toJavaObject(MessageSearch$CommentMessage.class);
        if (hasMatchedKeywords(message.item_name)) {
            SpannableHelper.highlightKeywords(titleView, message.item_name);
        } else {
            titleView.setText(message.item_name);
        }
        if (message.message_comments != null && message.message_comments.size() > 0) {
            if (message.message_comments.size() > 1) {
                // For example, 2 matched comments format the relevant-comments string with 2, and
                // the result is wrapped in match tags.
                messageView.setText(String.format("<matchedKeywords>%s</matchedKeywords>", String.format(context.getString(R.string.relevant_comments_with_counts), message.message_comments.size())));
            } else {
                MessageSearch$CommentMessage$CommentMessageReply reply = message.message_comments.get(0);
                String commentContent = reply.message_comment_content;
                String commentUserName = reply.user_full_name;
                // The public name replaces the full name only when it carries a match, so the
                // highlight can show which name was found.
                if (hasMatchedKeywords(reply.message_comment_user_public_name)) {
                    commentUserName = reply.message_comment_user_public_name;
                }
                SpannableHelper.setColoredText(messageView, commentUserName + separator + commentContent, context.getString(R.string.all_collaber), Color.parseColor("#ff9e9e9e"));
            }
        } else {
            // With no matched comments, the latest comment is reparsed from its string form into a
            // CommentBundle.
            Message$CommentBundle commentBundle = JSON.parseObject(message.most_recent_message.toString(), Message$CommentBundle.class);
            // A voice note colours the placeholder with HIGHLIGHT_COLOR. Text content has the
            // all-collaborator string passed to setColoredText in grey.
            if (commentBundle.is_voice) {
                SpannableHelper.setColoredText(messageView, commentBundle.user_full_name + separator + voiceText, voiceText, HIGHLIGHT_COLOR);
            } else {
                messageView.setText(commentBundle.user_full_name + separator + commentBundle.content);
                SpannableHelper.setColoredText(messageView, commentBundle.user_full_name + separator + commentBundle.content, context.getString(R.string.all_collaber), Color.parseColor("#ff9e9e9e"));
            }
        }

        SpannableHelper.highlightKeywords(messageView, messageView.getText().toString());
        return message;
    }

    /**
     * The title is the shared item name. The summary names the sender and whether a file or a
     * folder was shared, unless only the share description matched.
     */
    private MessageSearch$BaseMessage bindShareMessage(JSONObject json) {
        icon.setImageResource(R.drawable.msg_cate_share);
        MessageSearch$ShareMessage message = json.toJavaObject(MessageSearch$ShareMessage.class);
        String senderName = message.message_share_link_sender_name;
        String typeItemId = message.message_share_link_typed_item_id;
        if (hasMatchedKeywords(message.message_share_link_item_name)) {
            SpannableHelper.highlightKeywords(titleView, message.message_share_link_item_name);
        } else {
            titleView.setText(message.message_share_link_item_name);
        }
        String hintString;
        if (hasMatchedKeywords(senderName)) {
            // A typed item id starting with "file" picks the file wording, and anything else picks
            // the folder wording. The matched sender name keeps its tags for highlighting.
            if (typeItemId.startsWith("file")) {
                hintString = context.getString(R.string.someone_share_file_to_you_1, senderName);
            } else {
                hintString = context.getString(R.string.someone_share_folder_to_you_1, senderName);
            }
        } else if (hasMatchedKeywords(message.message_share_link_description)) {
            hintString = context.getString(R.string.message_someone_something, senderName, message.message_share_link_description);
        } else {
            if (typeItemId.startsWith("file")) {
                hintString = context.getString(R.string.someone_share_file_to_you_1, senderName);
            } else {
                hintString = context.getString(R.string.someone_share_folder_to_you_1, senderName);
            }
        }
        // Used here in place of setText, as for the titles above.
        SpannableHelper.highlightKeywords(messageView, hintString);
        return message;
    }

    /**
     * The title is the collaboration item name. The summary wording depends on the collab_type of
     * the most recent message, and is then replaced when the group name or the invitation message
     * carries a match.
     */
    private MessageSearch$BaseMessage bindCollabMessage(JSONObject json) {
        icon.setImageResource(R.drawable.msg_cate_cop);
        MessageSearch$CollabMessage message = json.toJavaObject(MessageSearch$CollabMessage.class);
        String senderName = message.message_collab_sender_name;
        String groupName = message.message_collab_group_name;
        String hintString;
        if (hasMatchedKeywords(message.message_collab_item_name)) {
            SpannableHelper.highlightKeywords(titleView, message.message_collab_item_name);
        } else {
            titleView.setText(message.message_collab_item_name);
        }
        // Starts empty, so a missing or unparseable most recent message leaves the plain collab
        // wording.
        String collabGroupType = "";
        if (message.most_recent_message != null) {
            try {
                Message$CollabItemBundle bundle = JSON.parseObject(message.most_recent_message.toString(), Message$CollabItemBundle.class);
                collabGroupType = bundle != null ? bundle.collab_type : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The comparison ignores case, so for example a collab_type of "Group" picks the group
        // wording with sender and group name.
        if ("group".equalsIgnoreCase(collabGroupType)) {
            hintString = context.getString(R.string.collab_title_info_group, senderName, groupName);
        } else if ("department".equalsIgnoreCase(collabGroupType)) {
            hintString = context.getString(R.string.collab_title_info_department, senderName, groupName);
        } else {
            hintString = context.getString(R.string.collab_title_info, senderName);
        }
        // A matched group name switches to the invited-group or invited-department wording, which
        // leaves out the sender. For any other collab type, the wording chosen above stays. The
        // invitation message is checked only when the group name has no match.
        if (hasMatchedKeywords(groupName)) {
            if ("group".equalsIgnoreCase(collabGroupType)) {
                hintString = context.getString(R.string.invited_group_name, groupName);
            } else if ("department".equalsIgnoreCase(collabGroupType)) {
                hintString = context.getString(R.string.invited_department_name, groupName);
            }
        } else if (hasMatchedKeywords(message.message_collab_invitation_message)) {
            hintString = context.getString(R.string.message_someone_something, senderName, message.message_collab_invitation_message);
        }
        SpannableHelper.highlightKeywords(messageView, hintString);
        return message;
    }
}
