/*
 * ContentProvider whose every operation returns an empty answer: null cursor, type and insert Uri,
 * zero rows changed, while onCreate returns true so the provider can be registered. Subclasses
 * override only the calls a test needs, as MediaStoreProvider does with query and call.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** A provider that answers nothing; the tests' stand-ins for system providers override what they serve. */
public abstract class EmptyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
