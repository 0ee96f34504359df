/*
 * A user name within a review that a message search matched.
 */
package com.cybezo.model.message;

public class MessageSearch$ReviewMessage$ReviewMessageUser {
    public String review_user_name;
}
