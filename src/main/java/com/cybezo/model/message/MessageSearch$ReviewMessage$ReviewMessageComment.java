/*
 * One review comment matched by message search: its text and author name.
 */
package com.cybezo.model.message;

public class MessageSearch$ReviewMessage$ReviewMessageComment {
    public String review_comment_content;
    public String review_comment_user_name;
}
