/*
 * Maps a stored account to ORMLite with the login as primary key, so one login is one row.
 */
package ru.pelraro.mailbox.content;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A mail account kept on the device, keyed by its login.
 */
@DatabaseTable
public class MailboxProfile {

    @DatabaseField(columnName = "login", id = true)
    private String mLogin;

    /**
     * No-argument constructor for ORMLite to build the rows it reads.
     */
    MailboxProfile() {
    }

    public MailboxProfile(String login) {
        mLogin = login;
    }

    public String getLogin() {
        return mLogin;
    }
}
