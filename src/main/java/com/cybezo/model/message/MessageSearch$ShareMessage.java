/*
 * The fields of a share-link search hit, filled from JSON by name: ids, sender, the shared item's
 * typed id and name, and the link description.
 */
package com.cybezo.model.message;

/**
 * A share-link thread found by message search.
 */
public class MessageSearch$ShareMessage extends MessageSearch$BaseMessage {
    public long message_id;
    public long message_share_link_id;
    public String message_share_link_sender_name;
    public String message_share_link_typed_item_id;
    public String message_share_link_item_name;
    public String message_share_link_description;
}
