package com.cybezo.model;

/**
 * A search hit: an item plus the matched text, in which the matched words are wrapped in
 * <matchedKeywords>...</matchedKeywords>, and the last action on it ("created" or another).
 */
public class SearchItem extends ItemInfo {
    public String highlighted_name;
    public String content;
    public String action_user;
    public String action_type;
    public int hit_num;
}
