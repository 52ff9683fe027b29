/*
 * Serves the contact and contact_phone tables through a content provider, on the database opened
 * by ContactsHelper. Each URI maps to one of five codes, and the account, email, id or search term
 * is read from fixed path segments. Phone URIs name their contact by account and email. A
 * subselect on the contact table turns that pair into the contact _id stored in each phone row.
 * Writes notify the URI they were given, and queries register their URI on the cursor, so
 * observers of a URI see changes made through it.
 */
package ru.pelraro.mailbox.content.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.List;

import ru.pelraro.mailbox.content.OrmContentProvider;
import ru.pelraro.util.bf;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ContactsProvider", logLevel = Level.V)
public class ContactsProvider extends OrmContentProvider {

	public static final String CONTACTS_AUTHORITY = "com.my.mail.topdevappsbox.contacts";

	private static final UriMatcher sUriMatcher = new UriMatcher(0);

	// URI matching constants
	private static final int ALL = 1;

	private static final int ID = 2;

	private static final int PHONES_FOR_CONTACT = 5;

	private static final int SEARCH = 4;

	private static final int ALL_FOR_ACCOUNT = 3;

	static {
		// Each pattern is registered twice, with and without a leading slash, and the two
		// spellings map to the same code.
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "/" + "/", ALL);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "/" + "#", ID);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "/" + "account/*", ALL_FOR_ACCOUNT);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "/" + "search/*", SEARCH);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, "/" + Phone.URI_PART + "/*/*", PHONES_FOR_CONTACT);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "/", ALL);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "#", ID);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "account/*", ALL_FOR_ACCOUNT);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, "search/*", SEARCH);
		sUriMatcher.addURI(CONTACTS_AUTHORITY, Phone.URI_PART + "/*/*", PHONES_FOR_CONTACT);
	}

	@Override
	public OrmLiteSqliteOpenHelper initHelper() {
		return new ContactsHelper(getContext());
	}

	@Override
	public String getType(final Uri uri) {
		String type = null;
		switch (sUriMatcher.match(uri)) {
		case ALL_FOR_ACCOUNT:
		case ALL:
		case SEARCH:
			type = Contact.CONTENT_TYPE;
			break;
		case ID:
			type = Contact.CONTENT_ITEM_TYPE;
			break;
		case PHONES_FOR_CONTACT:
			type = Phone.CONTENT_TYPE;
			break;
		default:
			// throwUnknownUri always throws, so null is never returned for an unmatched URI.
			throwUnknownUri(uri);
		}
		return type;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase database = getDataBaseHelper().getWritableDatabase();
		int count;
		final String contactTable = Contact.TABLE_NAME;
		final String phonesTable = Phone.TABLE_NAME;
		switch (sUriMatcher.match(uri)) {
			case ID:
				String id = getContactId(uri);
				// Only the contact rows are counted. The phone delete on the next line goes into
				// nothing the caller sees.
				count = database.delete(contactTable, BaseColumns._ID + " = ?", new String[] {id});
				database.delete(phonesTable, Phone.COL_NAME_CONTACT + " = ?", new String[] {id});
				break;
			case ALL:
				count = database.delete(contactTable, selection, selectionArgs);
				// Then the phone rows whose contact is gone are deleted.
				database.delete(phonesTable, Phone.COL_NAME_CONTACT + " NOT IN (SELECT " + BaseColumns._ID + " FROM "
						+ contactTable + ")", null);
				break;
			case ALL_FOR_ACCOUNT:
				// A caller selection "priority > 0" becomes "account = ? AND priority > 0".
				selection = Contact.COL_NAME_ACCOUNT + " = ?" + (selection == null ? "" : (" AND " + selection));

				selectionArgs = bf.a(selectionArgs, new String[]{getContactAccount(uri)});
				count = database.delete(contactTable, selection, selectionArgs);
				break;
			case PHONES_FOR_CONTACT:
				final String email = getContactEmail(uri);
				final String account = getContactAccount(uri);
				// The arguments must stay in the order account, email, matching the two
				// placeholders of getContactIdSelect.
				count = database.delete(phonesTable, Phone.COL_NAME_CONTACT + " = " + getContactIdSelect(), new String[]{
						account, email});
				break;
			default:
				throwUnknownUri(uri);
				// Needed because the compiler cannot see that throwUnknownUri always throws, so
				// count would otherwise be unassigned.
				return 0;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Resolves the email and account pair to the contact's _id. Since that pair is declared unique
	 * on Contact, it matches at most one row.
	 */
	private String getContactIdSelect() {
		return "(SELECT " + BaseColumns._ID + " FROM " + Contact.TABLE_NAME + " WHERE " + Contact.COL_NAME_ACCOUNT +
            " = ? AND " + Contact.COL_NAME_EMAIL + " = ?)";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		Uri newUri = null;
		if (values == null) {
			throw new IllegalArgumentException("Content Values can't be null");
		} else {
			// A copy is taken so that insertPhone can add the contact id without changing the
			// caller's object.
			final ContentValues newValues = new ContentValues(values);
			if (newValues.containsKey(BaseColumns._ID)) {
				throw new IllegalArgumentException("Content Values for contact shouldn't contain _idkey");
			}
			switch (sUriMatcher.match(uri)) {
				case ALL:
					newUri = insertContact(uri, newValues);
					break;
				case PHONES_FOR_CONTACT:
					newUri = insertPhone(uri, newValues);
					break;
				default: throw new IllegalArgumentException("Cant insert to the uri " + uri);
			}
		}
		return newUri;
	}

	/**
	 * Returns 0 when no contact has this account and email. insertPhone then refuses the phone.
	 */
	private long findContactId(final String account, final String email) {
		final SQLiteDatabase database = getDataBaseHelper().getReadableDatabase();
		Cursor cursor = null;
        try {
			cursor = database.query(Contact.TABLE_NAME, new String[]{BaseColumns._ID},
					Contact.COL_NAME_ACCOUNT + " = ? AND " + Contact.COL_NAME_EMAIL + " = ?",
					new String[]{account, email}, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return 0L;
			}
			// Takes the first row only. The unique email and account pair allows at most one.
			return cursor.getLong(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private Uri insertContact(final Uri uri, final ContentValues values) {
		SQLiteDatabase database = getDataBaseHelper().getWritableDatabase();
		String nullColumnName = "";
		long id = database.insert(Contact.TABLE_NAME, nullColumnName, values);
		return checkAndNotifyInsert(uri, values, id);
	}

	private Uri insertPhone(final Uri uri, final ContentValues values) {
		final String contactEmail = getContactEmail(uri);
		final long contactId = findContactId(getContactAccount(uri), contactEmail);
		// 0 is the not-found value from findContactId. Generated ids start above it.
		if (contactId == 0) {
			throw new IllegalArgumentException("No contact for the uri " + uri);
		}
		values.put(Phone.COL_NAME_CONTACT, contactId);
		SQLiteDatabase database = getDataBaseHelper().getWritableDatabase();
		String nullColumnName = "";
		long id = database.insert(Phone.TABLE_NAME, nullColumnName, values);
		return checkAndNotifyInsert(uri, values, id);
	}

	private Uri checkAndNotifyInsert(final Uri uri, final ContentValues values, final long id) {
		// SQLiteDatabase.insert returns -1 on failure, so any non-positive id is reported as an
		// error.
		if (id > 0) {
			// Built on the inserted URI, so a phone row's URI sits under its contact's phones.
			Uri newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			return newUri;
		} else {
			throw new SQLException("Error while inserting " + uri + " with content values " + values);
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		String tableName;
		String selectionForQuery;
		String[] selectionArgsForQuery;
		switch (sUriMatcher.match(uri)) {
			case ALL:
				tableName = Contact.TABLE_NAME;
				// An empty string, so a caller selection replaces it whole at the merge below
				// instead of being joined with " AND ".
				selectionForQuery = "";
				selectionArgsForQuery = selectionArgs;
				break;
			case ID:
				tableName = Contact.TABLE_NAME;
				selectionForQuery = BaseColumns._ID + " = ?";
				selectionArgsForQuery = bf.a(selectionArgs, new String[]{getContactId(uri)});
				break;
			case ALL_FOR_ACCOUNT:
				tableName = Contact.TABLE_NAME;
				selectionForQuery = Contact.COL_NAME_ACCOUNT + " = ?";
				selectionArgsForQuery = bf.a(selectionArgs,
						new String[]{getContactAccount(uri)});
				break;
			case SEARCH:
				tableName = Contact.TABLE_NAME;
				// Matches the start of any name or email word: each word follows a WORDS_DIVIDER.
				selectionForQuery = "(" + Contact.COL_NAME_NAME_WORDS + " LIKE ? OR " + Contact.COL_NAME_EMAIL_WORDS + " LIKE ?)";
				// A last segment "Iva" gives "%*iva%". The words columns are stored lowercased, so
				// matching ignores the case of the term.
				final String words = "%" + Contact.WORDS_DIVIDER + uri.getLastPathSegment().toLowerCase() + "%";
				selectionArgsForQuery = bf.a(selectionArgs, new String[]{words, words});
				break;
			case PHONES_FOR_CONTACT:
				tableName = Phone.TABLE_NAME;
				selectionForQuery = Phone.COL_NAME_CONTACT + " = " + getContactIdSelect();
				selectionArgsForQuery = bf.a(selectionArgs, new String[]{getContactAccount(uri),
						getContactEmail(uri)});
				break;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
		if (!TextUtils.isEmpty(selection)) {
			// The caller's selection is always ANDed after the URI's own condition, so the URI
			// restriction cannot be widened.
			selectionForQuery = TextUtils.isEmpty(selectionForQuery) ? selection : selectionForQuery + " AND " + selection;
		}
		SQLiteDatabase sqlDatabase = getDataBaseHelper().getWritableDatabase();
		// get the results
		Cursor c = sqlDatabase.query(tableName, projection, selectionForQuery, selectionArgsForQuery, null, null,
				sortOrder);
		// Make sure that potential listeners are getting notified
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
    }

	@Override
	public int update(final Uri uri, final ContentValues values, String selection, String[] selectionArgs) {
		String tableName = null;
		int updated = 0;
		if (values == null) {
			throw new IllegalArgumentException("Content Values can't be null");
		} else {
			final ContentValues newValues = new ContentValues(values);
			switch (sUriMatcher.match(uri)) {
				case ALL:
					tableName = Contact.TABLE_NAME;
					break;
				case ALL_FOR_ACCOUNT:
					tableName = Contact.TABLE_NAME;
					selection = Contact.COL_NAME_ACCOUNT + " = ?" + (selection == null ? "" : (" AND " + selection));
					selectionArgs = bf.a(selectionArgs, new String[]{getContactAccount(uri)});
					break;
				default:
					throw new IllegalArgumentException("Unknown uri " + uri);
			}
			// Only ALL and ALL_FOR_ACCOUNT reach this line. Phone and single-id URIs are rejected
			// above.
			updated = getDataBaseHelper().getWritableDatabase().update(tableName, newValues, selection, selectionArgs);
		}
		// Notifies even when no rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return updated;
	}

	private String getContactId(final Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments.size() < 1) {
			throw new IllegalArgumentException("Invalid uri" + uri);
		}
		return pathSegments.get(pathSegments.size() - 1);
	}

	private String getContactAccount(final Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments.size() < 2) {
			throw new IllegalArgumentException("Invalid uri" + uri);
		}
		return pathSegments.get(1);
	}

	private String getContactEmail(final Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments.size() < 3) {
			throw new IllegalArgumentException("Invalid uri" + uri);
		}
		return pathSegments.get(2);
	}

	private void throwUnknownUri(final Uri uri) {
		throw new IllegalArgumentException("Unknown URI " + uri);
	}
}
