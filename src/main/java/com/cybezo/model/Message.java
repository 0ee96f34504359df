package com.cybezo.model;

import java.io.Serializable;

/**
 * A message thread: its object_typed_id names what it is about ("file_12", "review_3"), and a
 * review message carries the review's id. most_recent_message holds the last event as JSON text
 * (a Message$ReviewBundle, Message$CommentBundle or Message$CollabItemBundle by type); the name
 * fields hold what the thread is about, one per type.
 */
public class Message implements Serializable {
    public long id;
    public String type;
    public String object_typed_id;
    public int unread_count;
    public long review_id;
    public long review_owner_id;
    public long modified_at;
    public String most_recent_message;
    public String name;
    public String item_name;
    public String message_share_link_item_name;
    public String message_collab_item_name;

    public String getObject_typed_id() {
        return object_typed_id;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public long getReviewID() {
        return review_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObject_typed_id(String object_typed_id) {
        this.object_typed_id = object_typed_id;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public long getModified_at() {
        return modified_at;
    }

    public void setModified_at(long modified_at) {
        this.modified_at = modified_at;
    }

    public void setReview_owner_id(long review_owner_id) {
        this.review_owner_id = review_owner_id;
    }

    public String getMost_recent_message() {
        return most_recent_message;
    }

    public void setMost_recent_message(String most_recent_message) {
        this.most_recent_message = most_recent_message;
    }

    /**
     * The same thread: the same id and type.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        return id == other.id && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
