/*
 * Opens contacts.db at version 1 and creates the contact and phone tables when the file is first
 * made; upgrades change nothing.
 */
package ru.pelraro.mailbox.content.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The contacts database: the contact and contact_phone tables.
 */
public class ContactsHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "contacts.db";

	private static final int DATABASE_VERSION = 1;

	public ContactsHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Contact is created before Phone; if the first fails, Phone is not attempted.
			TableUtils.createTable(connectionSource, Contact.class);
			TableUtils.createTable(connectionSource, Phone.class);
		} catch (SQLException e) {
			// The checked exception is rethrown as Android's unchecked SQLException, keeping the
			// cause, since onCreate declares none.
			throw new android.database.SQLException("Cannot create the contact tables", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
