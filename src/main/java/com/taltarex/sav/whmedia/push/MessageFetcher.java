package com.taltarex.sav.whmedia.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltarex.sav.whmedia.model.Message;
import com.taltarex.sav.whmedia.model.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of chat messages read from notifications, one row a message.
 */
public class MessageFetcher extends SQLiteOpenHelper {

    private static final String TABLE = "messages";

    public MessageFetcher(Context context) {
        super(context, "messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pack TEXT,"
                + " msg TEXT, display_time TEXT, time_str TEXT, last_row_id TEXT, deleted INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean messageExists(String title, String text, String pkg) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE
                + " WHERE title = ? AND msg = ? AND pack = ?", new String[]{title, text, pkg})) {
            return cursor.moveToFirst();
        }
    }

    public Long insertMessage(String title, String pkg, String text, String displayTime, String timeStr,
                              String lastRowId) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("pack", pkg);
        values.put("msg", text);
        values.put("display_time", displayTime);
        values.put("time_str", timeStr);
        values.put("last_row_id", lastRowId);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public void markDeleted(String lastRowId) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        getWritableDatabase().update(TABLE, values, "last_row_id = ?", new String[]{lastRowId});
    }

    /** One entry a sender of the app pkg, with their last message, latest chat first. */
    public List<UserMessage> getItems(String pkg) {
        List<UserMessage> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT title, msg, display_time FROM " + TABLE
                + " m WHERE pack = ? AND id = (SELECT MAX(id) FROM " + TABLE
                + " WHERE title = m.title AND pack = m.pack) ORDER BY id DESC", new String[]{pkg})) {
            while (cursor.moveToNext()) {
                items.add(new UserMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }

    /** The messages of one sender, oldest first. */
    public List<Message> getMessages(String name, String pack) {
        List<Message> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT msg, display_time, deleted FROM " + TABLE
                + " WHERE title = ? AND pack = ? ORDER BY id", new String[]{name, pack})) {
            while (cursor.moveToNext()) {
                messages.add(new Message(cursor.getString(0), cursor.getString(1), cursor.getInt(2) == 1));
            }
        }
        return messages;
    }
}
