/*
 * Renders a title followed by a comma-joined list of contact names as this TextView's own text.
 * setContacts stores the data and picks the starting state. It installs a click toggle only when
 * clipping is asked for and there are more than MAX_SHOWN contacts. Both setContacts and
 * setExpanded redraw through show, but only setExpanded tells the listener. setContacts must run
 * before setExpanded, because show reads the contacts array.
 */
package com.cybezo.contacts.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybezo.model.Contact;

import java.util.ArrayList;

/**
 * A title and the contacts' names. With more than MAX_SHOWN contacts and clipping asked for, it
 * shows the first ones and opens to show all on a tap.
 */
public class ClipContactView extends TextView {
    private static final int MAX_SHOWN = 3;
    private ClipContactView$ExpandedListener expandedListener;
    private String title;
    private Contact[] contacts;
    private boolean expanded;

    public ClipContactView(Context context) {
        super(context);
    }

    public ClipContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedListener(ClipContactView$ExpandedListener expandedListener) {
        this.expandedListener = expandedListener;
    }

    /**
     * Shows the contacts clipped when clip is true, all of them otherwise.
     */
    public void setContacts(String title, Contact[] contacts, boolean clip) {
        this.title = title;
        // A null array becomes empty, so show prints only the title and colon, e.g. "Team: ".
        this.contacts = contacts != null ? contacts : new Contact[0];
        expanded = !clip;
        show();
        // With clip false, or three or fewer contacts, the listener is cleared because nothing is
        // hidden to open.
        setOnClickListener(clip && this.contacts.length > MAX_SHOWN ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        } : null);
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        show();
        if (expandedListener != null) {
            if (expand) {
                expandedListener.onExpanded();
            } else {
                expandedListener.onCollapsed();
            }
        }
    }

    private void show() {
        // Five contacts clipped: shown is 3, so the text reads "Team: A, B, C …(5)". Expanded, all
        // five are listed and the count suffix is dropped.
        int shown = expanded ? contacts.length : Math.min(MAX_SHOWN, contacts.length);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < shown; i++) {
            names.add(contacts[i].getName());
        }
        String text = title + ": " + TextUtils.join(", ", names);
        setText(shown < contacts.length ? text + " …(" + contacts.length + ")" : text);
    }
}
