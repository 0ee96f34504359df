/*
 * One comment in a comment-thread search hit: its text and author names.
 */
package com.cybezo.model.message;

public class MessageSearch$CommentMessage$CommentMessageReply {
    public String message_comment_content;
    public String user_full_name;
    public String message_comment_user_public_name;
}
