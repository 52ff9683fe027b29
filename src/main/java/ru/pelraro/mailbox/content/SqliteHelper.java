/*
 * Opens mail.db at version 1 and, when the file is new, creates one table per class in TABLES;
 * upgrades do nothing, so the schema is set only at creation.
 */
package ru.pelraro.mailbox.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.mailbox.content.contact.Phone;
import ru.pelraro.util.push.NewMailPush;

/**
 * The mail database: a table for each class that MailContentProvider serves a DAO for.
 */
public class SqliteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mail.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * A class added here gets a table only in a newly created database, since onUpgrade is empty
     * and the version stays 1. Phone is also created by ContactsHelper in contacts.db, as a
     * separate table.
     */
    private static final Class<?>[] TABLES = {MailBoxFolder.class, MailMessage.class,
            MailMessageContent.class, Attach.class, AttachLink.class, AttachCloud.class,
            MailboxProfile.class, Filter.class, FilterCondition.class, NewMailPush.class,
            BannersContent.class, AdvertisingBanner.class, AdsStatistic.class,
            AdvertisingSettingsImpl.class, AdvertisingUrl.class, Phone.class,
            MailThreadRepresentation.class, MailThread.class};

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are made in list order; an SQLException stops the loop at the failing class.
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw the checked java.sql.SQLException, so it is rethrown as
            // Android's unchecked one with the cause kept.
            throw new android.database.SQLException("Cannot create the mail tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
    }
}
