package com.cybezo.model;

/**
 * The last event of a collaboration thread: collab_type tells whether a group or a department was
 * invited ("group", "department").
 */
public class Message$CollabItemBundle {
    public String collab_type;
}
