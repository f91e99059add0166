/*
 * Exposes the app's SQLite tables CATEGORY, PRODUCT and MENU to other components as a
 * ContentProvider. The static UriMatcher maps each request's URI to a table code, a switch picks
 * the table, and the call runs against the one writable database opened in onCreate. Insert,
 * delete, update and query each notify the ContentResolver for the URI afterward, which is how
 * registered observers learn of changes. Delete and update accept only PRODUCT and MENU, so
 * category rows can only be inserted and queried.
 */
package me.android.yrusanov.sharemenu_out;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;

import me.android.yrusanov.sharemenu_out.database.DatabaseHelper;

public class ContentProviderApp extends ContentProvider {
    /**
     * These are the base URIs for each table. Insert appends the new row id to them, so
     * PRODUCT_URI with id 7 gives .../PRODUCT/7.
     */
    public static final Uri CATEGORY_URI = Uri.parse("content://me.android.yrusanov.sharemenu_out.ContentProviderApp/CATEGORY");
    public static final Uri PRODUCT_URI = Uri.parse("content://me.android.yrusanov.sharemenu_out.ContentProviderApp/PRODUCT");
    public static final Uri MENU_URI = Uri.parse("content://me.android.yrusanov.sharemenu_out.ContentProviderApp/MENU");

    static final String AUTHORITI = "me.android.yrusanov.sharemenu_out.ContentProviderApp";
    /**
     * Passed to every notifyChange call as the observer that should not receive its own
     * notification.
     */
    ProductObserver changeObserver;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static HashMap<String, String> projectionMap;

    static final int PRODUCT = 2;
    static final int CATEGORY = 1;
    static final int MENU = 3;

    private static final String PRODUCT_TABLE_NAME = "PRODUCT";
    private static final String CATEGORY_TABLE_NAME = "CATEGORY";
    private static final String MENU_TABLE_NAME = "MENU";

    /**
     * Only the bare table paths are registered. A URI with an appended id, such as .../PRODUCT/7,
     * matches nothing, and every method throws IllegalArgumentException for it.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITI, PRODUCT_TABLE_NAME, PRODUCT);
        uriMatcher.addURI(AUTHORITI, CATEGORY_TABLE_NAME, CATEGORY);
        uriMatcher.addURI(AUTHORITI, MENU_TABLE_NAME, MENU);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // A CATEGORY URI falls to the default branch here, so category rows cannot be deleted
        // through the provider.
        switch (uriMatcher.match(uri)) {
            case PRODUCT:
                count = database.delete(PRODUCT_TABLE_NAME, selection, selectionArgs);
                break;
            case MENU:
                count = database.delete(MENU_TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        // Notifies even when count is zero.
        getContext().getContentResolver().notifyChange(uri, changeObserver);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory MIME type, since no single-row URIs are
        // registered.
        switch (uriMatcher.match(uri)) {
            case CATEGORY:
                return "vnd.android.cursor.dir/CATEGORY";
            case PRODUCT:
                return "vnd.android.cursor.dir/PRODUCT";
            case MENU:
                return "vnd.android.cursor.dir/MENU";
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = 0;
        Uri _uri = null;
        switch (uriMatcher.match(uri)) {
            case CATEGORY:
                row = database.insert(CATEGORY_TABLE_NAME, null, values);
                _uri = ContentUris.withAppendedId(CATEGORY_URI, row);
                break;
            case PRODUCT:
                row = database.insert(PRODUCT_TABLE_NAME, null, values);
                _uri = ContentUris.withAppendedId(PRODUCT_URI, row);
                break;
            case MENU:
                row = database.insert(MENU_TABLE_NAME, null, values);
                _uri = ContentUris.withAppendedId(MENU_URI, row);
                break;
            default:
                throw new IllegalArgumentException("Unkwon URI " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success. On failure the caller gets null rather than a URI ending in -1.
        if (row > 0) {
            getContext().getContentResolver().notifyChange(_uri, changeObserver);
        } else  {
            Toast.makeText(getContext(), "Row Inserted Failed", Toast.LENGTH_SHORT).show();
            _uri = null;
        }
        return _uri;
    }

    @Override
    public boolean onCreate() {
        // getWritableDatabase creates the tables through DatabaseHelper.onCreate on first use.
        // Returning false tells the platform the provider failed to start.
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        int count = 0;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case CATEGORY:
                builder.setTables(CATEGORY_TABLE_NAME);
                break;
            case PRODUCT:
                builder.setTables(PRODUCT_TABLE_NAME);
                break;
            case MENU:
                builder.setTables(MENU_TABLE_NAME);
                break;
            default:
                throw new IllegalArgumentException("Unkwon URI " + uri);
        }
        builder.setProjectionMap(projectionMap);
        builder.setStrict(true);
        // Returns null instead of an empty cursor when nothing matches.
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            count = cursor.getCount();
        }
        getContext().getContentResolver().notifyChange(uri, changeObserver);
        // An empty cursor is closed here and null is returned, so callers must check for null
        // before reading rows.
        if (count != 0) {
            result = cursor;
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // As in delete, only PRODUCT and MENU can be updated; a CATEGORY URI throws.
        switch (uriMatcher.match(uri)) {
            case PRODUCT:
                count = database.update(PRODUCT_TABLE_NAME, values, selection, selectionArgs);
                break;
            case MENU:
                count = database.update(MENU_TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, changeObserver);
        return count;
    }
}
