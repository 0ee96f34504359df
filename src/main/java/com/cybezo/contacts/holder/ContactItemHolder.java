/*
 * Binds one Contact to a row view and forwards taps to optional listeners. Views are looked up
 * once in the constructor. The check view, name view and picture view may be absent, so each use
 * is null-checked. boundContact is replaced on each setData call and is what both click listeners
 * report, so a reused row reports its current contact.
 */
package com.cybezo.contacts.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.model.Contact;
import com.cybezo.widget.view.SuffixTextView;

/**
 * One contact row: picture, name and, in rows that have one, a check box.
 */
public class ContactItemHolder {
    protected View checkView;
    protected SuffixTextView nameView;
    protected Contact boundContact;
    protected Context context;
    private ImageView avatarView;
    private View rootView;
    private OnItemSelectedListener<Contact> onItemSelectedListener;
    private OnItemClickListener<Contact> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface OnItemSelectedListener<T> {
        boolean isItemSelected(T item);

        void onItemSelected(View view, int position, T item, boolean selected);
    }

    public ContactItemHolder(Context context, View view) {
        this.context = context;
        checkView = view.findViewById(R.id.contact_check);
        nameView = (SuffixTextView) view.findViewById(R.id.name);
        avatarView = (ImageView) view.findViewById(R.id.contact_img);
        rootView = view;
        if (checkView != null) {
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        // The new selection is the opposite of what the listener reports now. The
                        // position is -1 because the holder does not know its row.
                        onItemSelectedListener.onItemSelected(v, -1, boundContact, !onItemSelectedListener.isItemSelected(boundContact));
                    }
                }
            });
        }
    }

    public void setData(Contact contact, boolean checked) {
        boundContact = contact;
        // Only a CompoundButton holds a checked state, so other kinds of check view ignore
        // checked.
        if (checkView instanceof CompoundButton) {
            ((CompoundButton) checkView).setChecked(checked);
        }
        updateName(contact);
        if (avatarView != null) {
            ImageLoaderHelper.getInstance(context).displayProfilePic(avatarView, contact.getProfile_pic_key(), contact.getId());
        }
    }

    /**
     * The name, with "(inactive)" after it for a contact who is not active.
     */
    public void updateName(Contact contact) {
        if (nameView == null) {
            return;
        }
        // Active contacts get no suffix. Inactive ones get the not_active_with_bracket text in
        // grey, and "..." is the ellipsis used when the name is shortened.
        nameView.setEllipsizeText(contact.getName(), "...", contact.isIs_active() ? null : new SuffixTextView.Suffix(
                context.getString(R.string.not_active_with_bracket), context.getResources().getColor(R.color.text_contact_grey)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Contact> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener<Contact> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Each call installs a new click handler on the whole row that reports position -1 and the
        // bound contact.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactItemHolder.this.onItemClickListener.onItemClick(v, -1, boundContact);
            }
        });
    }
}
