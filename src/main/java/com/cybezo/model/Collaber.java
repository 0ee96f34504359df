package com.cybezo.model;

import com.cybezo.model.collabrole.CollaberRole;

import java.io.Serializable;

/**
 * A collaborator of a folder: collab_id names the collaboration, final_role the role it has.
 */
public class Collaber implements Serializable {
    public long collab_id;
    public CollaberRole final_role;
    public Contact user;
}
