/*
 * DAO for Contact rows with Long keys; every query and update comes from BaseDaoImpl, and the
 * constructor only passes its arguments on.
 */
package ru.pelraro.mailbox.content.contact;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * The DAO that ORMLite makes for Contact.
 */
public class ContactDao extends BaseDaoImpl<Contact, Long> {

	public ContactDao(ConnectionSource connectionSource, Class<Contact> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
