/*
 * Answers contact queries from fixed rows, so the composers' contact lookups run without a device
 * contacts store. A URI whose first path segment is contacts gets a single row for the id at its
 * end. Any other URI is treated as a data query whose last segment, phones or emails, selects the
 * kind of row, as in the ContactsContract data URIs.
 */
package com.cyverio.mylocation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts, for the tests: contact 7, Ann, with two phone numbers and one email, and
 * contact 8, Bob, with one of each. Data rows are filtered by the contact id given as the only
 * selection argument.
 */
public class ContactsProvider extends ContentProvider {
    /**
     * Each row holds a contact id, a kind matching a URI's last path segment, and the value; ids
     * are strings, so they compare directly with selection arguments.
     */
    private static final Object[][] DATA = {
            {"7", "phones", "555 0101"}, {"7", "phones", "555 0102"}, {"7", "emails", "ann@example.com"},
            {"8", "phones", "555 0200"}, {"8", "emails", "bob@example.com"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("contacts")) {
            MatrixCursor contact = new MatrixCursor(
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // The id is echoed from the URI, so any id gets a row, always with the same name.
            contact.addRow(new Object[]{uri.getLastPathSegment(), "Ann"});
            return contact;
        }
        MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1});
        for (Object[] row : DATA) {
            // args must be non-null with the contact id first; matches keep table order, so a
            // phones query for contact 7 yields its two numbers in the order listed.
            if (row[0].equals(args[0]) && row[1].equals(uri.getLastPathSegment())) {
                rows.addRow(new Object[]{row[0], row[2]});
            }
        }
        return rows;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as ready; it has no state to set up.
        return true;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
