/*
 * Maps one row of contact_phone through ORMLite: a number and an integer type, tied to one
 * Contact. The "contact" column holds that contact's _id, which ContactsProvider fills from a
 * lookup by account and email and filters on for phone URIs.
 */
package ru.pelraro.mailbox.content.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable {

	public static final String COL_NAME_CONTACT = "contact";

	public static final String COL_NAME_PHONE_NUMBER = "phone_number";

	public static final String COL_NAME_TYPE = "type";

	public static final String TABLE_NAME = "contact_phone";

	/**
	 * The first path segment of phone URIs, which are followed by the account and the email.
	 */
	public static final String URI_PART = "contact_phones";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mail.topdevappsbox.contacts.contact_phone";

	private static final long serialVersionUID = -3622411584336898623L;

	@DatabaseField(columnName = "_id", generatedId = true)
	private long mId;

	/**
	 * foreign = true stores only the contact's _id. A loaded Phone's mContact has just its id
	 * filled unless it is refreshed.
	 */
	@DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
	private Contact mContact;
	
	@DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.INTEGER)
	private int mType;
	
	@DatabaseField(columnName = COL_NAME_PHONE_NUMBER)
	private String mPhoneNumber;

	public Phone() {
	}

	public Phone(final Contact contact, final int type, final String phoneNumber) {
		mContact = contact;
		mType = type;
		mPhoneNumber = phoneNumber;
	}

	public Contact getContact() {
		return mContact;
	}

	public int getType() {
		return mType;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

}
