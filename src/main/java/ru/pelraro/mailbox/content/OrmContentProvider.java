/*
 * Subclasses supply a database helper through initHelper(), which onCreate() calls once when the
 * provider starts. Code in the same process reaches that helper by authority through the static
 * getDataBaseHelper, while the row operations throw until a subclass overrides them.
 */
package ru.pelraro.mailbox.content;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A provider over one ORMLite database. Row operations that a subclass does not serve are refused.
 */
public abstract class OrmContentProvider extends ContentProvider {

    /**
     * Null until onCreate() runs.
     */
    private OrmLiteSqliteOpenHelper mHelper;

    public abstract OrmLiteSqliteOpenHelper initHelper();

    @Override
    public boolean onCreate() {
        mHelper = initHelper();
        return true;
    }

    public OrmLiteSqliteOpenHelper getDataBaseHelper() {
        return mHelper;
    }

    /**
     * The helper of the provider that the manifest registers for the authority.
     */
    public static OrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        try {
            // Works only when the provider lives in the caller's process, where
            // getLocalContentProvider returns the provider object, and only for an
            // OrmContentProvider subclass, which the cast requires.
            return ((OrmContentProvider) client.getLocalContentProvider()).getDataBaseHelper();
        } finally {
            // Closing releases the client; the helper returned belongs to the provider, not to the
            // client.
            client.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each refusal names the URI, so the message shows which call reached an unsupported
        // operation.
        throw new UnsupportedOperationException("query " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete " + uri);
    }
}
