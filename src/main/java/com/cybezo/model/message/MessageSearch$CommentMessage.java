package com.cybezo.model.message;

import java.util.List;

/**
 * A file's comment thread found by message search.
 */
public class MessageSearch$CommentMessage extends MessageSearch$BaseMessage {
    public long id;
    public String typed_item_id;
    public String item_name;
    public List<MessageSearch$CommentMessage$CommentMessageReply> message_comments;
}
