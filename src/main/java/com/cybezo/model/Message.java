package com.cybezo.model;

import java.io.Serializable;

/**
 * A message thread: its object_typed_id names what it is about ("file_12", "review_3"), and a
 * review message carries the review's id.
 */
public class Message implements Serializable {
    public long id;
    public String type;
    public String object_typed_id;
    public int unread_count;
    public long review_id;

    public String getObject_typed_id() {
        return object_typed_id;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public long getReviewID() {
        return review_id;
    }
}
