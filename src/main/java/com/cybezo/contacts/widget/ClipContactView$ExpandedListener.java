package com.cybezo.contacts.widget;

/**
 * Told when a ClipContactView opens to show every contact, or closes again.
 */
public interface ClipContactView$ExpandedListener {
    void onExpanded();

    void onCollapsed();
}
