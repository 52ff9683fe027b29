/*
 * Maps one row of the contact table through ORMLite, unique per email and account pair, and
 * derives the strings that ContactsProvider searches on. getNameWords and getEmailWords each build
 * a string in which every word sits between two "*" dividers. The results are cached in the
 * name_words and email_words columns, so a LIKE pattern "%*term%" matches the start of any word.
 * The display name is computed on first use and cached in a field that, like the selection flag
 * and connect data, has no column. Phones load eagerly through the foreign collection.
 */
package ru.pelraro.mailbox.content.contact;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.MediaStore;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.mailbox.content.Identifier;
import ru.pelraro.util.as;

@DatabaseTable(tableName = Contact.TABLE_NAME, daoClass = ContactDao.class)
public class Contact implements MediaStore.MediaColumns, Serializable, Comparable<Contact>, Identifier<Long> {

	public static final String COL_NAME_EMAIL = "email";

	public static final String COL_NAME_NAME = "name";

	public static final String COL_NAME_NICK = "display_name";

	public static final String COL_NAME_LAST_NAME = "lastname";

    public static final String COL_NAME_PRIORITY = "priority";

	public static final String COL_NAME_NAME_WORDS = "name_words";

	public static final String COL_NAME_EMAIL_WORDS = "email_words";

	public static final String COL_NAME_PHONE = "phone";

	public static final String COL_NAME_ACCOUNT = "account";

	/**
	 * Every word is both preceded and followed by this divider, so a search prefixed with it can
	 * only match at a word start.
	 */
	public static final String WORDS_DIVIDER = "*";

	public static final String TABLE_NAME = "contact";

	public static final Uri CONTENT_URI = Uri.parse("content://" + ContactsProvider.CONTACTS_AUTHORITY);

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mail.topdevappsbox.contacts.contact";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mail.topdevappsbox.contacts.contact";

	private static final long serialVersionUID = -3622413584336898623L;

	/**
	 * Splits on "@", whitespace, comma, semicolon, hyphen, dot and double quote; "ivan.petrov"
	 * gives ["ivan", "petrov"].
	 */
	private static Pattern sWordsSplitPattern = Pattern.compile("@|\\s|,|;|-|\\.|\"");

	private static Pattern sEmailWordsPattern = Pattern.compile("^(.+)@.*");

	@DatabaseField(columnName = "_id", generatedId = true)
	private long mId;

    /**
     * Together with the uniqueCombo on mAccount, this makes the email and account pair unique, so
     * one email may appear once under each account.
     */
    @DatabaseField(columnName = COL_NAME_EMAIL, uniqueCombo = true)
	private String mEmail;

    @DatabaseField(columnName = COL_NAME_NAME)
	private String mName;

    @DatabaseField(columnName = COL_NAME_LAST_NAME)
	private String mLastName;

    @DatabaseField(columnName = COL_NAME_NICK)
    private String mNick;

    @DatabaseField(columnName = COL_NAME_PRIORITY)
    private int mPriority;

	@DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
	private String mAccount;

    @DatabaseField(columnName = COL_NAME_NAME_WORDS)
	private String mNameWords;

	@DatabaseField(columnName = COL_NAME_EMAIL_WORDS)
	private String mEmailWords;

    /**
     * Stored in the "_data" column, the name the MediaColumns DATA constant uses.
     */
    @DatabaseField(columnName = "_data")
	private String mAvatarUri;

	/**
	 * Eager, so loading a contact also loads its Phone rows, which are linked through Phone's
	 * "contact" foreign column.
	 */
	@ForeignCollectionField(columnName = Contact.COL_NAME_PHONE, eager = true)
	private Collection<Phone> mPhones = new ArrayList<Phone>();

	/**
	 * None of the fields from here on has a DatabaseField annotation, so none is stored.
	 * mDisplayName only caches getDisplayName().
	 */
	private String mDisplayName;

	private boolean mSelected;

	private String mConnectData;

	public Contact() {
	}

	public Contact(final String email, final String name, final String lastName, final String nick,
				   final int priority,  final String account) {
		mEmail = email;
		mName = name;
		mLastName = lastName;
        mNick = nick;
        mPriority = priority;
		mAccount = account;
		// Cleared so that getNameWords and getEmailWords compute both strings on first call from
		// the fields set above.
		mNameWords = null;
		mEmailWords = null;
	}

	public static String getEmailWords(final String email) {
		String res = "";
		final String emailLowerCase = email.toLowerCase();
		final Matcher matcher = sEmailWordsPattern.matcher(emailLowerCase);
		if (matcher.find()) {
			final String prefix = matcher.group(1);
			final String[] words = sWordsSplitPattern.split(prefix);
			res = getWordsWithDivider(prefix, words, emailLowerCase);
		}
		return res;
	}

	/**
	 * The whole prefix is added only when it split into two or more words, because a single word
	 * would repeat the loop's entry. An empty word from a leading delimiter yields an empty "**"
	 * entry. The last argument is always appended whole, lowercased.
	 */
	private static String getWordsWithDivider(final String prefix, final String[] words, final String emailLowerCase) {
		final StringBuilder builder = new StringBuilder();
		builder.append(WORDS_DIVIDER);
		if (words.length > 1 && prefix != null) {
			builder.append(prefix + WORDS_DIVIDER);
		    builder.append(as.a().a(prefix) + WORDS_DIVIDER);
        }
		for (final String word : words) {
			builder.append(word + WORDS_DIVIDER);
		    builder.append(as.a().a(word) + WORDS_DIVIDER);
        }
		builder.append(emailLowerCase.toLowerCase() + WORDS_DIVIDER);
	    builder.append(as.a().a(emailLowerCase).toLowerCase() + WORDS_DIVIDER);
        return builder.toString();
	}

	/**
	 * A null prefix skips the whole-prefix entry, so only the words and the full string are added.
	 */
	private static String getWordsWithDivider(final String[] words, final String emailLowerCase) {
		return getWordsWithDivider(null, words, emailLowerCase);
	}

	/**
	 * Lowercases the name only for splitting and passes the original to be lowercased at the end.
	 * "Petrov Ivan" gives entries "petrov", "ivan" and "petrov ivan", each with its as.a().a
	 * value.
	 */
	public static String getNameWords(final String name) {
		final String nameLowerCase = name.toLowerCase();
		final String[] words = sWordsSplitPattern.split(nameLowerCase);
		return getWordsWithDivider(words, name);
	}

	@Override
	public Long getId() {
		return mId;
	}

	@Override
	public void setId(Long id) {
		mId = id;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public String getAvatarUri() {
		return mAvatarUri;
	}

	public String getNick() {
		return mNick;
	}

	public void setNick(final String nick) {
		mNick = nick;
	}

	public void setAvatarUri(String data) {
        mAvatarUri = data;
    }

    public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(final String email) {
		mEmail = email;
	}

	public String getName() {
		return mName;
	}

	public void setName(final String name) {
		mName = name;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(final String lastName) {
		mLastName = lastName;
	}

	public String getConnectData() {
		return mConnectData;
	}

	public void setConnectData(final String connectData) {
		mConnectData = connectData;
	}

	/**
	 * Computed once. Later calls to setName, setLastName, setNick or setEmail do not refresh it;
	 * only setDisplayName replaces it.
	 */
	public String getDisplayName() {
		if (mDisplayName == null) {
            mDisplayName = getDisplayName(mEmail, mName, mLastName, mNick);
		}

		return mDisplayName;
	}

	/**
	 * Return display name of contact taking into account the following order: lastname, firstname,
	 * nickname, email.
	 * 
	 * @param email
	 *            contact email
	 * @param name
	 *            contact first name
	 * @param surname
	 *            contact last name
	 * @param nickname
	 *            contact nickname
	 * @return display name of contact
	 */
	public static String getDisplayName(final String email, final String name, final String surname, final String nickname) {
		String displayName = name;
		// With both names non-empty this gives "surname name", so "Ivan" and "Petrov" give "Petrov
		// Ivan". A name with an empty surname is returned as it is. With no name, the surname
		// wins, then the nickname, then the email, so name "", surname null and nick "vanya" give
		// "vanya".
		if (name != null && !name.equals("") && surname != null && !surname.equals("")) {
			displayName = surname + " " + name;
		}
		else if (name == null || name.equals("")) {
			if (surname != null && !surname.equals("")) {
				displayName = surname;
			}
			else if (nickname != null && !nickname.equals("")) {
				displayName = nickname;
			}
			else {
				displayName = email;
			}
		}
		return displayName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// Only the email is hashed. Contacts that are equal also share an email, so this stays
		// consistent with equals.
		result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());

		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Contact)) {
			return false;
		}
		Contact other = (Contact) obj;
		// Both the id and the email must match, so two unsaved contacts (id 0) with one email are
		// equal, but a saved one is not equal to an unsaved copy.
		if (mId != other.mId) {
			return false;
		}
		if (mEmail == null) {
			if (other.mEmail != null) {
				return false;
			}
		}
		else if (!mEmail.equals(other.mEmail)) {
			return false;
		}

		return true;
	}

	@SuppressLint("FieldGetter")
	@Override
	public String toString() {
		return getDisplayName() + "<" + getEmail() + ">";
	}

	@Override
	public int compareTo(final Contact another) {
		// Orders contacts by email alone. It throws NullPointerException if either email is null.
		return mEmail.compareTo(another.getEmail());
	}

	public String getEmailWords() {
		if (mEmailWords == null) {
			mEmailWords = getEmailWords(mEmail);
		}
		return mEmailWords;
	}

	public String getNameWords() {
		if (mNameWords == null) {
			// Built from the display name, so a contact without names uses its nickname or email
			// as the source.
			mNameWords = getNameWords(getDisplayName());
		}
		return mNameWords;
	}

	public void setPhones(final Collection<Phone> phones) {
		mPhones = phones;
	}

	public Collection<Phone> getPhones() {
		return mPhones;
	}
}
