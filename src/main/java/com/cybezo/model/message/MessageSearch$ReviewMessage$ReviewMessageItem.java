/*
 * An item name within a review that a message search matched.
 */
package com.cybezo.model.message;

public class MessageSearch$ReviewMessage$ReviewMessageItem {
    public String review_item_name;
}
