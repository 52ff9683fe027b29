/*
 * Maps content URIs under the mailbox authority to MIME types, and builds folder and filter URIs.
 * A static UriMatcher is filled once when the class loads and turns each path pattern into an
 * integer code. getContentType matches a URI and returns a directory or item type for that code,
 * throwing for anything it does not handle. The static builders append account-scoped paths to the
 * CONTENT_URI constants of MailBoxFolder and Filter.
 */
package ru.pelraro.mailbox.content.impl;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;

import ru.pelraro.mailbox.content.Filter;
import ru.pelraro.mailbox.content.MailBoxFolder;

public class UriMapper {

	/**
	 * Prefixes for list (dir) and single-row (item) MIME types; getContentType appends a table
	 * suffix such as "accounts" to them.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.my.mail.topdevappsbox.content.";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.my.mail.topdevappsbox.content.";

	/**
	 * Codes returned by sUriMatcher and switched on in getContentType. They must stay distinct.
	 * One code may serve several patterns, as CONTACTS_ALL does.
	 */
	private final static int FOLDERS = 1;
	private final static int MAILS_ALL = 2;
	private final static int MAILS = 3;
	private final static int MAIL_ID = 4;
	private final static int MAIL_BODY_ID = 5;
	private final static int MAIL_ATTACHES = 6;
	private final static int MAIL_ATTACHE_ID = 7;
	private final static int ACCOUNTS = 8;
	private final static int ACCOUNT_ID = 9;

	private final static int SESSIONS = 10;
	private final static int SESSION_ID = 11;
	private final static int FILTERS = 14;
	private final static int THREAD_REPRESENTATION = 15;
	private final static int THREAD_REPRESENTATION_ID = 16;
	private final static int CONTACTS_ALL = 19;

	private final static int PUSH_FILTERS = 20;
	private final static int PUSH_FILTER_ID = 21;
	private final static int PUSH_GROUP_FILTERS = 22;
	private final static int PUSH_GROUP_FILTER_ID = 23;

	/**
	 * Starts with NO_MATCH, so a URI that fits no registered pattern yields that code and falls to
	 * getContentType's default branch.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// In these patterns * matches one segment of any text and # one segment of digits. So
		// account/acc/folder/12 matches MAILS, while account/acc/folder/abc matches nothing.
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account", ACCOUNTS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*", ACCOUNT_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/session", SESSIONS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/session/*", SESSION_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/folder", FOLDERS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/folder/#", MAILS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/mail", MAILS_ALL);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/mail/#", MAIL_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/mail/#/body", MAIL_BODY_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/mail/#/attachments", MAIL_ATTACHES);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/mail/#/attachment/#", MAIL_ATTACHE_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/filters/", FILTERS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/thread_representation", THREAD_REPRESENTATION);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/thread_representation/*", THREAD_REPRESENTATION_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/contacts", CONTACTS_ALL);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "account/*/contacts/", CONTACTS_ALL);

		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "push_filter_item", PUSH_FILTERS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "push_filter_item/#", PUSH_FILTER_ID);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "push_filter_group", PUSH_GROUP_FILTERS);
		sUriMatcher.addURI("com.my.mail.topdevappsbox.content", "push_filter_group/#", PUSH_GROUP_FILTER_ID);
	}

	/**
	 * Package-private lookup from URI to MIME type. Example: account/acc/mail/5 hits MAIL_ID and
	 * gives CONTENT_ITEM_TYPE + "mail_message", while account/acc/mail hits MAILS_ALL and gives
	 * the dir variant.
	 */
	String getContentType(Uri uri) {
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case ACCOUNTS: {
			return CONTENT_TYPE + "accounts";
		}
		case ACCOUNT_ID: {
			return CONTENT_ITEM_TYPE + "accounts";
		}
		case FOLDERS: {
			return CONTENT_TYPE + "folder";
		}
		case MAILS_ALL: {
			return CONTENT_TYPE + "mail_message";
		}
		// Mails of one folder share the list type with all mails of the account.
		case MAILS: {
			return CONTENT_TYPE + "mail_message";
		}
		case MAIL_ID: {
			return CONTENT_ITEM_TYPE + "mail_message";
		}
		case MAIL_BODY_ID: {
			return CONTENT_ITEM_TYPE + "mail_message_content";
		}
		// Attachment types add no table suffix, so they end with the prefix's trailing dot.
		case MAIL_ATTACHES: {
			return CONTENT_TYPE;
		}
		case MAIL_ATTACHE_ID: {
			return CONTENT_ITEM_TYPE;
		}
		case FILTERS: {
			return CONTENT_TYPE + "filters_table";
		}
		case THREAD_REPRESENTATION: {
			return CONTENT_TYPE + "mail_thread_representation";
		}
		case THREAD_REPRESENTATION_ID: {
			return CONTENT_ITEM_TYPE + "mail_thread_representation";
		}
		case CONTACTS_ALL:
			// Contacts return a literal dir type with its own vendor segment instead of the
			// CONTENT_TYPE prefix.
			return "vnd.android.cursor.dir/vnd.com.my.mail.topdevappsbox.contacts.contact";
		case PUSH_FILTERS:
			return CONTENT_TYPE + "push_filter_item";
		case PUSH_FILTER_ID:
			return CONTENT_ITEM_TYPE + "push_filter_item";
		case PUSH_GROUP_FILTERS:
			return CONTENT_TYPE + "push_filter_group";
		case PUSH_GROUP_FILTER_ID:
			return CONTENT_ITEM_TYPE + "push_filter_group";
		default:
			// The message carries the match code, which is NO_MATCH (-1) for unregistered paths.
			// Session URIs also reach this branch, because codes 10 and 11 have no case above.
			throw new IllegalArgumentException("Unsupported uri " + uri + ", matched value = " + match);
		}
	}

	/**
	 * withAppendedPath appends the text as already encoded. The slash therefore splits it into two
	 * segments, and characters in accountName are not escaped.
	 */
	public static Uri getFolderContentUri(String accountName) {
		return Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, accountName + "/folder");
	}

	public static Uri getFolderItemUri(String accountName, String folderId) {
		// folderId is also appended unescaped. For example, folderId "3" yields <folder content
		// uri>/3.
		return getFolderContentUri(accountName).buildUpon().appendEncodedPath(folderId).build();
	}

	public static Uri getFilterContentUri(String accountName) {
		return Uri.withAppendedPath(Filter.CONTENT_URI, accountName + "/filters");
	}

	/**
	 * With no account, only the "filters" segment is added under Filter.CONTENT_URI.
	 */
	public static Uri getFilterContentUri() {
		return Uri.withAppendedPath(Filter.CONTENT_URI, "filters");
	}

	/**
	 * Passes the literal name "any" as the account segment.
	 */
	public static Uri getFolderContentUri() {
		return getFolderContentUri("any");
	}
}
