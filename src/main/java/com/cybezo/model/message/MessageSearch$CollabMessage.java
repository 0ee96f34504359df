/*
 * The fields of a collaboration search hit, filled from JSON by name: ids, sender, group, item and
 * invitation text.
 */
package com.cybezo.model.message;

/**
 * A collaboration thread found by message search.
 */
public class MessageSearch$CollabMessage extends MessageSearch$BaseMessage {
    public long message_id;
    public long message_collab_id;
    public String message_collab_sender_name;
    public String message_collab_group_name;
    public String message_collab_item_name;
    public String message_collab_invitation_message;
}
