/*
 * Stores contacts as JSON rows in SQLite, each flagged marked 1 (starred) or 0 (the enterprise's
 * list). The key is (id, marked), so one contact can sit in both lists, and saving the same id
 * twice into one list replaces the row. saveContacts clears the enterprise rows before writing,
 * while saveAll adds starred rows without removing older ones. delete drops both rows of an id;
 * unmark drops only the starred one.
 */
package com.cybezo.orm.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.Contact;

import java.util.ArrayList;

/**
 * The local store of contacts: the starred ones (marked) and the enterprise's list, each row the
 * contact as JSON.
 */
public class ContactService extends SQLiteOpenHelper {
    /**
     * This single shared helper is reused while the application context stays the same.
     */
    private static ContactService instance;
    private final Context context;

    private ContactService(Context context) {
        super(context, "contacts.db", null, 1);
        this.context = context;
    }

    public static synchronized ContactService getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContactService(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets one id hold both a starred and an unstarred row.
        db.execSQL("CREATE TABLE contact (id INTEGER NOT NULL, marked INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (id, marked))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Contact> getMarkedContacts() {
        return query(1);
    }

    public ArrayList<Contact> getContacts() {
        return query(0);
    }

    /**
     * Empties the store.
     */
    public void deleteAll() {
        getWritableDatabase().delete("contact", null, null);
    }

    /**
     * Stores the contacts as starred.
     */
    public void saveAll(ArrayList<Contact> contacts) {
        save(contacts, 1);
    }

    /**
     * Replaces the enterprise's list.
     */
    public void saveContacts(ArrayList<Contact> contacts) {
        // Only unstarred rows are cleared, so starred contacts survive a refresh of the enterprise
        // list.
        getWritableDatabase().delete("contact", "marked = ?", new String[]{"0"});
        save(contacts, 0);
    }

    /**
     * Takes the contact out of both lists.
     */
    public void delete(Contact contact) {
        getWritableDatabase().delete("contact", "id = ?", new String[]{String.valueOf(contact.getId())});
    }

    /**
     * Takes the contact out of the starred ones.
     */
    public void unmark(Contact contact) {
        getWritableDatabase().delete("contact", "id = ? AND marked = ?", new String[]{String.valueOf(contact.getId()), "1"});
    }

    private void save(ArrayList<Contact> contacts, int marked) {
        // A null list writes nothing. For saveContacts, the enterprise list has already been
        // cleared by this point.
        if (contacts == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // All rows of one call commit together.
        db.beginTransaction();
        try {
            for (Contact contact : contacts) {
                ContentValues values = new ContentValues();
                values.put("id", contact.getId());
                values.put("marked", marked);
                values.put("json", JSON.toJSONString(contact));
                // CONFLICT_REPLACE overwrites a row with the same id and flag: a contact starred
                // twice keeps one row, holding the later JSON.
                db.insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ArrayList<Contact> query(int marked) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        // No order is requested, so callers get rows in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query("contact", new String[]{"json"}, "marked = ?",
                new String[]{String.valueOf(marked)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                contacts.add(JSON.parseObject(cursor.getString(0), Contact.class));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
