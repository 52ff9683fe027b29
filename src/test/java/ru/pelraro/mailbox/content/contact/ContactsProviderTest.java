/*
 * Drives ContactsProvider through the app's ContentResolver, inserting, querying, updating and
 * deleting contacts and their phones. It uses each URI form the provider accepts: the root, an
 * item id, account/<name>, search/<prefix>, and the phone path of an account and an email. Each
 * test starts on the empty database of the app Robolectric starts for it, so ids follow insertion
 * order from 1. Small helpers build contact values, URIs and column lists, and phone counts are
 * read straight from the table so cascaded deletes can be seen.
 */
package ru.pelraro.mailbox.content.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.mailbox.content.OrmContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsProviderTest {

	private static final Uri ROOT = Contact.CONTENT_URI;
	private static final String ANN = "ann.lee@example.com";
	private static final String BOB = "bob@example.com";
	private static final String IVAN = "ivan@example.ru";

	private ContentResolver mResolver;

	@Before
	public void setUp() {
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Builds contact values with the nick equal to the first name and priority 1. It fills the two
	 * search-word columns with what Contact's own helpers give, so search URIs and LIKE selections
	 * can find the row.
	 */
	private static ContentValues contact(String email, String name, String lastName, String account) {
		ContentValues values = new ContentValues();
		values.put(Contact.COL_NAME_EMAIL, email);
		values.put(Contact.COL_NAME_NAME, name);
		values.put(Contact.COL_NAME_LAST_NAME, lastName);
		values.put(Contact.COL_NAME_NICK, name);
		values.put(Contact.COL_NAME_PRIORITY, 1);
		values.put(Contact.COL_NAME_ACCOUNT, account);
		values.put(Contact.COL_NAME_NAME_WORDS, Contact.getNameWords(Contact.getDisplayName(email, name, lastName, name)));
		values.put(Contact.COL_NAME_EMAIL_WORDS, Contact.getEmailWords(email));
		return values;
	}

	private long insert(String email, String name, String lastName, String account) {
		// parseId reads the trailing id segment of the URI that insert returns.
		return ContentUris.parseId(mResolver.insert(ROOT, contact(email, name, lastName, account)));
	}

	/**
	 * Appends each segment to the contacts root; for example, path("account", "me") gives the root
	 * followed by /account/me.
	 */
	private static Uri path(String... segments) {
		Uri.Builder builder = ROOT.buildUpon();
		for (String segment : segments) {
			builder.appendPath(segment);
		}
		return builder.build();
	}

	private Uri insertPhone(String account, String email, String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.COL_NAME_TYPE, 2);
		values.put(Phone.COL_NAME_PHONE_NUMBER, number);
		// The phone path names the account and the contact's email, and the provider ties the new
		// phone to that contact's id, as the Phone contact column shows.
		return mResolver.insert(path(Phone.URI_PART, account, email), values);
	}

	private List<String> column(Uri uri, String column, String selection, String... args) {
		List<String> values = new ArrayList<>();
		// Rows are sorted by _ID so lists follow insertion order. An empty argument array is
		// passed as null, and try-with-resources closes the cursor.
		try (Cursor cursor = mResolver.query(uri, null, selection, args.length == 0 ? null : args, BaseColumns._ID)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
		}
		return values;
	}

	private List<String> emails(Uri uri, String selection, String... args) {
		return column(uri, Contact.COL_NAME_EMAIL, selection, args);
	}

	/**
	 * In a fresh database these rows get ids 1, 2 and 3, and the first two share account me.
	 */
	private void insertThree() {
		insert(ANN, "Ann", "Lee", "me");
		insert(BOB, "Bob", null, "me");
		insert(IVAN, "Иван", "Петров", "other");
	}

	@Test
	public void insertsContactsAndTheirPhones() {
		Uri uri = mResolver.insert(ROOT, contact(ANN, "Ann", "Lee", "me"));
		long id = ContentUris.parseId(uri);
		assertEquals(ROOT + "/" + id, uri.toString());
		insertPhone("me", ANN, "+100");

		Uri phones = path(Phone.URI_PART, "me", ANN);
		assertEquals(Arrays.asList("+100"), column(phones, Phone.COL_NAME_PHONE_NUMBER, null));
		// The phone's contact column holds the id that the contact insert returned.
		assertEquals(Arrays.asList(String.valueOf(id)), column(phones, Phone.COL_NAME_CONTACT, null));
	}

	@Test
	public void readsContactsByUriSelectionAndSearchWords() {
		insertThree();
		// BOB is the second row inserted, so its id is 2.
		long bob = 2;

		assertEquals(Arrays.asList(ANN, BOB, IVAN), emails(ROOT, null));
		assertEquals(Arrays.asList(BOB), emails(path(String.valueOf(bob)), null));
		assertEquals(Arrays.asList(ANN, BOB), emails(path("account", "me"), null));
		// The URI's account and the caller's name both hold: the URI's argument comes first.
		assertEquals(Arrays.asList(BOB), emails(path("account", "me"), Contact.COL_NAME_NAME + " = ?", "Bob"));
		// Name words also hold transliterated forms, so a Latin search word finds the Cyrillic
		// name.
		assertEquals(Arrays.asList(IVAN), emails(ROOT, Contact.COL_NAME_NAME_WORDS + " LIKE ?", "%*ivan*%"));
		assertEquals(Arrays.asList(IVAN), emails(ROOT, Contact.COL_NAME_NAME_WORDS + " LIKE ?", "%*петров*%"));
		assertEquals(Arrays.asList(ANN), emails(ROOT, Contact.COL_NAME_EMAIL_WORDS + " LIKE ?", "%*lee*%"));
		// A search finds the start of any name or email word, in either case.
		assertEquals(Arrays.asList(IVAN), emails(path("search", "Петр"), null));
		assertEquals(Arrays.asList(ANN), emails(path("search", "lee"), null));
	}

	@Test
	public void updatesAllContactsOrThoseOfOneAccount() {
		insertThree();
		ContentValues values = new ContentValues();
		values.put(Contact.COL_NAME_PRIORITY, 5);
		// With no selection every contact is updated, so all three rows count.
		assertEquals(3, mResolver.update(ROOT, values, null, null));

		values.put(Contact.COL_NAME_PRIORITY, 9);
		// The account path and the name selection together narrow the update to BOB, the middle
		// row, which gives priorities 5, 9, 5 in id order.
		assertEquals(1, mResolver.update(path("account", "me"), values, Contact.COL_NAME_NAME + " = ?", new String[] {"Bob"}));
		assertEquals(Arrays.asList("5", "9", "5"), column(ROOT, Contact.COL_NAME_PRIORITY, null));

		// Updates are refused both on an item URI and on the phone path.
		assertThrows(IllegalArgumentException.class, () -> mResolver.update(path("1"), values, null, null));
		assertThrows(IllegalArgumentException.class, () -> mResolver.update(path(Phone.URI_PART, "me", ANN), values, null, null));
	}

	@Test
	public void deletesContactsWithTheirPhones() {
		insertThree();
		insertPhone("me", ANN, "+100");
		insertPhone("me", BOB, "+200");
		insertPhone("me", BOB, "+300");
		insertPhone("other", IVAN, "+400");

		// Deleting id 1 removes ANN and its one phone, which leaves three of the four phones.
		assertEquals(1, mResolver.delete(path("1"), null, null));
		assertEquals(3, phoneRows());
		// Only the phones of the contacts that the selection deletes go.
		assertEquals(1, mResolver.delete(ROOT, Contact.COL_NAME_EMAIL + " = ?", new String[] {IVAN}));
		assertEquals(2, phoneRows());
		// The phone path deletes BOB's two phones and leaves the contact itself.
		assertEquals(2, mResolver.delete(path(Phone.URI_PART, "me", BOB), null, null));
		assertEquals(0, phoneRows());
		// ANN is already gone, so account me holds only BOB; deleting the account removes that one
		// row and empties the table.
		assertEquals(1, mResolver.delete(path("account", "me"), null, null));
		assertEquals(0, emails(ROOT, null).size());
	}

	private long phoneRows() {
		// Counts Phone rows through the contacts database helper itself rather than the provider,
		// so the deletes the provider cascades show up directly.
		return DatabaseUtils.queryNumEntries(OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(),
				ContactsProvider.CONTACTS_AUTHORITY).getReadableDatabase(), Phone.TABLE_NAME);
	}

	@Test
	public void givesTheContentTypeOfEachUriForm() {
		// List URIs (root, account, search) get the directory type, a numeric id gets the item
		// type, and the phone path gets the phone type. An unmatched path is refused.
		assertEquals(Contact.CONTENT_TYPE, mResolver.getType(ROOT));
		assertEquals(Contact.CONTENT_TYPE, mResolver.getType(path("account", "me")));
		assertEquals(Contact.CONTENT_TYPE, mResolver.getType(path("search", "ann")));
		assertEquals(Contact.CONTENT_ITEM_TYPE, mResolver.getType(path("7")));
		assertEquals(Phone.CONTENT_TYPE, mResolver.getType(path(Phone.URI_PART, "me", ANN)));
		assertThrows(IllegalArgumentException.class, () -> mResolver.getType(path("unknown", "a", "b", "c")));
	}

	@Test
	public void contactNamesAndSearchWords() {
		// Display name rules, traced: last and first name give "Lee Ann"; an empty or null part
		// falls back to the other part; with neither part it is the nick; with everything null it
		// is the email.
		assertEquals("Lee Ann", Contact.getDisplayName(ANN, "Ann", "Lee", "nick"));
		assertEquals("Ann", Contact.getDisplayName(ANN, "Ann", "", "nick"));
		assertEquals("Lee", Contact.getDisplayName(ANN, null, "Lee", "nick"));
		assertEquals("nick", Contact.getDisplayName(ANN, "", null, "nick"));
		assertEquals(ANN, Contact.getDisplayName(ANN, null, null, null));

		// Name words hold each name, its transliteration and the last-first pair, each wrapped in
		// asterisks, so a LIKE pattern with asterisks on both sides matches a whole word.
		String nameWords = new Contact(IVAN, "Иван", "Петров", null, 0, "me").getNameWords();
		for (String word : new String[] {"*петров*", "*иван*", "*petrov*", "*ivan*", "*петров иван*", "*petrov ivan*"}) {
			assertTrue(word + " in " + nameWords, nameWords.contains(word));
		}
		// Email words are lower-cased and hold the local part, its dot-separated pieces and the
		// whole address.
		String emailWords = Contact.getEmailWords("Ann.Lee@Example.com");
		for (String word : new String[] {"*ann.lee*", "*ann*", "*lee*", "*ann.lee@example.com*"}) {
			assertTrue(word + " in " + emailWords, emailWords.contains(word));
		}
		assertEquals("Shchuka Ezh, ok", ru.pelraro.util.as.a().a("Щука Ёж, ok"));
	}

	@Test
	public void refusesBadInserts() {
		// Null values, values that carry their own _ID, and an insert aimed at an item URI are all
		// refused.
		assertThrows(IllegalArgumentException.class, () -> mResolver.insert(ROOT, null));
		ContentValues withId = contact(ANN, "Ann", "Lee", "me");
		withId.put(BaseColumns._ID, 5);
		assertThrows(IllegalArgumentException.class, () -> mResolver.insert(ROOT, withId));
		assertThrows(IllegalArgumentException.class, () -> mResolver.insert(path("5"), contact(ANN, "Ann", "Lee", "me")));
		insert(ANN, "Ann", "Lee", "me");
		// The same email under another account is allowed. The email and account pair must be
		// unique, so repeating the pair fails in the database.
		insert(ANN, "Ann", "Lee", "other");
		assertThrows(SQLException.class, () -> insert(ANN, "Ann", "Lee", "me"));
	}
}
