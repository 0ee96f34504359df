package com.cybezo.model.message;

import com.cybezo.model.User;

import java.util.List;

/**
 * A review thread found by message search; the lists hold the parts the words matched in.
 */
public class MessageSearch$ReviewMessage extends MessageSearch$BaseMessage {
    public long id;
    public long review_id;
    public String name;
    public User inviter;
    public List<MessageSearch$ReviewMessage$ReviewMessageInfo> message_review_info;
    public List<MessageSearch$ReviewMessage$ReviewMessageComment> message_review_comment;
    public List<MessageSearch$ReviewMessage$ReviewMessageUser> message_review_user;
    public List<MessageSearch$ReviewMessage$ReviewMessageItem> message_review_item;
}
