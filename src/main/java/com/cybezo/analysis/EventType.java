package com.cybezo.analysis;

/**
 * The user actions that are counted.
 */
public enum EventType {
    event_share_sendto_msg, event_share_sendto_qq, event_share_sent_qq, event_share_sendto_email,
    event_share_sendto_dingding, event_search_message, event_external_upload, event_create_new_folder
}
