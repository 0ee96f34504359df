package com.cybezo.comments;

import android.view.View;

import com.cybezo.model.Contact;

/**
 * The click on a comment's author (avatar or name): hands the author to the listener.
 */
public class CommentChildContainer implements View.OnClickListener {

    /**
     * Hears a click on a contact inside a comment.
     */
    public interface OnContactSelectedListener {
        void onContactSelected(Contact contact);
    }

    private final Contact contact;
    private final OnContactSelectedListener listener;

    public CommentChildContainer(Contact contact, OnContactSelectedListener listener) {
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onContactSelected(contact);
        }
    }
}
