package com.cybezo.model;

/**
 * The last comment of a file's comment thread.
 */
public class Message$CommentBundle {
    public boolean is_voice;
    public String user_full_name;
    public String content;
}
