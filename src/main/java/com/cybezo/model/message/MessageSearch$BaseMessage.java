package com.cybezo.model.message;

/**
 * The fields every message search hit has.
 */
public class MessageSearch$BaseMessage {
    public int unread_count;
    public long modified_at;
    public Object most_recent_message;
}
