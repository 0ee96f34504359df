package com.cybezo.model;

/**
 * A user of an enterprise; enterprise_id is 0 for a user outside any.
 */
public class User extends Contact {
    protected long enterprise_id;

    public long getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(long l) {
        enterprise_id = l;
    }
}
