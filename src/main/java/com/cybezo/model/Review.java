package com.cybezo.model;

import java.io.Serializable;

/**
 * A comment on a file (item_type "file") or in a review; a voice comment has is_voice set and
 * its length in seconds.
 */
public class Review implements Serializable {
    public long id;
    public Contact user;
    public long created_at;
    public String content;
    public String item_type;
    public boolean is_voice;
    public int voice_length;
    public String voice_url;

    /**
     * The same comment, as the list's remove takes it, even after the list was loaded again.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Review && ((Review) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
