/*
 * A person as the server sends it, with one getter and one setter per field. Equality and hashing
 * use the id alone, so contacts can be found in sets and lists by id.
 */
package com.cybezo.model;

import java.io.Serializable;

/**
 * A person as the server describes it. Two contacts are equal when their ids are.
 */
public class Contact implements Serializable {
    /**
     * The id is the only field that decides equality, so two contacts with the same id but
     * different names are equal.
     */
    protected long id;
    protected String name;
    protected String login;
    protected String phone;
    protected String profile_pic_key;
    protected int trash_period;
    protected boolean is_active;
    protected String company_name;
    protected boolean personal_user;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile_pic_key() {
        return profile_pic_key;
    }

    public int getTrash_period() {
        return trash_period;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public String getCompany_name() {
        return company_name;
    }

    public boolean isPersonal_user() {
        return personal_user;
    }

    public void setId(long l) {
        id = l;
    }

    public void setName(String s) {
        name = s;
    }

    public void setLogin(String s) {
        login = s;
    }

    public void setPhone(String s) {
        phone = s;
    }

    public void setProfile_pic_key(String s) {
        profile_pic_key = s;
    }

    public void setTrash_period(int i) {
        trash_period = i;
    }

    public void setIs_active(boolean flag) {
        is_active = flag;
    }

    public void setCompany_name(String s) {
        company_name = s;
    }

    public void setPersonal_user(boolean flag) {
        personal_user = flag;
    }

    @Override
    public boolean equals(Object o) {
        // Any non-Contact object, null included, is unequal.
        return o instanceof Contact && ((Contact) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the id's high and low 32 bits together. For example, id 4294967296 (2^32) gives 1
        // ^ 0 inside the low bits, so the hash is 1. Equal ids always give equal hashes.
        return (int) (id ^ (id >>> 32));
    }
}
