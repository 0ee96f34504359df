package com.cybezo.comments;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.search.BaseSearchableActivity;

import java.util.ArrayList;

/**
 * Watches a comment input: typing "@" opens the colleague picker (request code 3), and the
 * colleagues picked are written into the input as "@name ". getContent gives the text to send.
 */
public class AtTextWatcher implements TextWatcher {

    protected final BaseActivity activity;
    protected final EditText editText;
    private final ArrayList<Contact> contacts = new ArrayList<Contact>();
    private boolean pickingContact;
    private boolean inserting;
    /**
     * Whose people the picker lists: "file_<id>" for a file's comments.
     */
    String itemTypedId;

    public AtTextWatcher(BaseActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!inserting && !pickingContact && count == 1 && s.charAt(start) == '@') {
            pickingContact = true;
            onAtTyped();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Opens the picker of the enterprise's users; its result comes back on request code 3.
     */
    protected void onAtTyped() {
        activity.startActivityForResult(new Intent(activity, BaseSearchableActivity.class).putExtra("item_typed_id", itemTypedId), 3);
    }

    /**
     * Writes "@name " at the cursor, dropping an "@" typed just before it.
     */
    public void insertContact(Contact contact) {
        inserting = true;
        int cursor = Math.max(editText.getSelectionStart(), 0);
        Editable text = editText.getText();
        if (cursor > 0 && text.charAt(cursor - 1) == '@') {
            text.delete(cursor - 1, cursor);
            cursor--;
        }
        String mention = "@" + contact.getName() + " ";
        text.insert(cursor, mention);
        editText.setSelection(cursor + mention.length());
        contacts.add(contact);
        inserting = false;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setPickingContact(boolean picking) {
        pickingContact = picking;
    }

    public void clearContacts() {
        contacts.clear();
    }
}
