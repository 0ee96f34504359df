/*
 * The review's name, as a part a message search matched in.
 */
package com.cybezo.model.message;

public class MessageSearch$ReviewMessage$ReviewMessageInfo {
    public String review_info_name;
}
