package com.cybezo.model;

import java.io.Serializable;

/**
 * The answer of the version check; target_size is the size of the new version in bytes, as text.
 */
public class UpdateResponse implements Serializable {
    public String new_version;
    public String target_size;
    public String update_log;
    public boolean has_update;
    /**
     * This version may no longer be used: the update cannot be put off.
     */
    public boolean force_update;
}
