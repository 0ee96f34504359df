package com.cybezo.model;

/**
 * The last event of a review thread: an invitation, or a reviewer's comment (maybe a voice one).
 */
public class Message$ReviewBundle {
    public boolean is_review_invitation;
    public boolean is_voice;
    public String reviewer_full_name;
    public String content;
}
