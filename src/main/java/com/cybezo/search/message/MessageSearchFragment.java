/*
 * Search screen for messages. It supplies the adapter and search core defined alongside it, and
 * turns the title selected in the message filter into the type name sent with each request. A
 * click converts the raw JSON result into a Message and opens the screen for its type.
 * refreshUnreadCount lets a caller push a new unread count into matching rows already in the list.
 */
package com.cybezo.search.message;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Message;
import com.cybezo.model.message.MessageSearch$CollabMessage;
import com.cybezo.model.message.MessageSearch$CommentMessage;
import com.cybezo.model.message.MessageSearch$ReviewMessage;
import com.cybezo.model.message.MessageSearch$ShareMessage;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchBaseFragment;

public class MessageSearchFragment extends SearchBaseFragment<JSONObject> {
    /**
     * Created once by createAdapter. refreshUnreadCount reads it and does nothing while it is
     * still null.
     */
    private BaseSearchableAdapter<JSONObject> adapter;

    @Override
    protected BaseSearchableAdapter<JSONObject> createAdapter() {
        // Cached, so repeated calls return the same adapter whose rows refreshUnreadCount later
        // updates.
        if (adapter == null) {
            adapter = new MessageSearchFragment$1(this, getActivity());
        }
        return adapter;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected BaseSearchCore<JSONObject> createSearchCore() {
        return new MessageSearchFragment$2(this);
    }

    /**
     * Maps the filter's selected title back to a type name by comparing it with the menu strings.
     * The "all" title, an unknown title or a null title each return null, and that null is what
     * the search core passes to searchMessages.
     */
    final String getSelectedMessageType() {
        String title = MessageFilterState.getInstance().getSelectedTitle();
        if (!getString(R.string.menu_item_all_message).equals(title)) {
            if (getString(R.string.menu_item_review_message).equals(title)) {
                return MessageType.review.name();
            } else if (getString(R.string.menu_item_share_message).equals(title)) {
                return MessageType.share_link.name();
            } else if (getString(R.string.menu_item_comment_message).equals(title)) {
                return MessageType.comment.name();
            } else if (getString(R.string.menu_item_collab_message).equals(title)) {
                return MessageType.collab.name();
            }
        }
        return null;
    }

    /**
     * The raw JSON is converted first because the redirect methods take a Message.
     */
    @Override
    protected void onItemClick(int position, JSONObject item, View itemView) {
        Message message = toMessage(item);
        openMessage(this, message);
    }

    /**
     * Builds a Message from one search result. The id comes from a different field per type.
     * object_typed_id gets a review_, share_ or collab_ prefix, while a comment's typed_item_id is
     * used as it stands. For example, review_id 42 becomes review_42. An empty, unknown or all
     * type returns a Message with none of these fields set.
     */
    private Message toMessage(JSONObject json) {
        Message message = new Message();
        String typeStr = json.getString("type");
        if (!TextUtils.isEmpty(typeStr)) {
            MessageType type = null;
            try {
                type = MessageType.valueOf(typeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // type may be null here after a failed valueOf; equals then fails for every constant
            // and no branch runs.
            if (MessageType.review.equals(type)) {
                message.setType(MessageType.review.name());
                MessageSearch$ReviewMessage bean = json.toJavaObject(MessageSearch$ReviewMessage.class);
                message.setId(bean.id);
                message.setModified_at(bean.modified_at);
                message.setObject_typed_id("review_" + bean.review_id);
                // The review owner id is set only when the result has an inviter.
                if (bean.inviter != null) {
                    message.setReview_owner_id(bean.inviter.getId());
                }
                message.setUnread_count(bean.unread_count);
                message.setMost_recent_message(bean.most_recent_message.toString());
            } else if (MessageType.share_link.equals(type)) {
                message.setType(MessageType.share_link.name());
                MessageSearch$ShareMessage bean = json.toJavaObject(MessageSearch$ShareMessage.class);
                message.setId(bean.message_id);
                message.setModified_at(bean.modified_at);
                message.setUnread_count(bean.unread_count);
                message.setObject_typed_id("share_" + bean.message_share_link_id);
                message.setMost_recent_message(bean.most_recent_message.toString());
            } else if (MessageType.comment.equals(type)) {
                message.setType(MessageType.comment.name());
                MessageSearch$CommentMessage bean = json.toJavaObject(MessageSearch$CommentMessage.class);
                message.setId(bean.id);
                message.setUnread_count(bean.unread_count);
                message.setModified_at(bean.modified_at);
                message.setObject_typed_id(bean.typed_item_id);
                message.setMost_recent_message(bean.most_recent_message.toString());
            } else if (MessageType.collab.equals(type)) {
                message.setType(MessageType.collab.name());
                MessageSearch$CollabMessage bean = json.toJavaObject(MessageSearch$CollabMessage.class);
                message.setId(bean.message_id);
                message.setModified_at(bean.modified_at);
                message.setUnread_count(bean.unread_count);
                message.setObject_typed_id("collab_" + bean.message_collab_id);
                message.setMost_recent_message(bean.most_recent_message.toString());
            } else if (MessageType.all.equals(type)) {
            }
        }
        return message;
    }

    /**
     * Opens nothing when the stored type is not a MessageType name or is not one of the four
     * switch cases.
     */
    private void openMessage(BaseFragment fragment, Message message) {
        MessageType type = null;
        try {
            type = MessageType.valueOf(message.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type != null) {
            // review, comment, share_link and collab each go to their own redirect; any other
            // constant falls through the switch.
            switch (type) {
                case review:
                    CybezoRedirector.toReviewMessage(fragment.getActivity(), message);
                    break;
                case comment:
                    CybezoRedirector.toCommentMessage(fragment.getActivity(), message);
                    break;
                case share_link:
                    CybezoRedirector.toShareMessage(fragment.getActivity(), message);
                    break;
                case collab:
                    CybezoRedirector.toCollabMessage(fragment.getActivity(), message);
                    break;
            }
        }
    }

    /**
     * Converts every adapter row with toMessage and compares it with msg using Message.equals.
     * Each row that matches has msg's unread_count written into its JSON, which bind reads on the
     * next draw. The adapter is notified once, and only when at least one row changed.
     */
    public void refreshUnreadCount(Message msg) {
        if (msg != null) {
            if (TextUtils.isEmpty(msg.getType())) {
                return;
            }
            if (adapter != null) {
                boolean changed = false;
                for (int i = 0; i < adapter.getCount(); i++) {
                    JSONObject item = adapter.getItem(i);
                    if (item != null) {
                        if (msg.equals(toMessage(item))) {
                            item.put("unread_count", msg.getUnread_count());
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
