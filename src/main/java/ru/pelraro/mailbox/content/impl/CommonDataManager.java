/*
 * One per application, got through Locator by from(). It holds the current MailboxContext and a
 * PrefetcherStateListener built around itself, and offers helpers that request syncs and read
 * stored profiles through MailContentProvider's account DAO.
 */
package ru.pelraro.mailbox.content.impl;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.Locator;
import ru.pelraro.mailbox.content.MailContentProvider;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.MailboxProfile;
import ru.pelraro.mailbox.content.impl.prefetch.PrefetcherStateListener;

/**
 * The app's data: the current mailbox, the stored profiles and sync requests.
 */
public class CommonDataManager {

    private final Context mContext;
    /**
     * Starts with no profile and folder 0, which MailBoxFolder.isVirtual treats as a server
     * folder.
     */
    private MailboxContext mMailboxContext = new MailboxContext(null, 0);
    private final PrefetcherStateListener mPrefetcherStateListener;

    /**
     * Package-private, yet Locator finds this Context constructor by reflection and makes it
     * accessible.
     */
    CommonDataManager(Context context) {
        mContext = context.getApplicationContext();
        // The listener receives this manager while the constructor still runs; the field is set
        // only after that call returns.
        mPrefetcherStateListener = new PrefetcherStateListener(this);
    }

    public static CommonDataManager from(Context context) {
        return Locator.from(context).locate(CommonDataManager.class);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    public void setMailboxContext(MailboxContext mailboxContext) {
        mMailboxContext = mailboxContext;
    }

    public PrefetcherStateListener getPrefetcherStateListener() {
        return mPrefetcherStateListener;
    }

    public void requestSync(Account account, String authority, Bundle extras) {
        ContentResolver.requestSync(account, authority, extras);
    }

    /**
     * The stored profile of the login, or null when there is none.
     */
    public MailboxProfile getAccountFromDB(String login) {
        Dao<MailboxProfile, String> dao = MailContentProvider.getAccountDao(mContext);
        try {
            // Null stands for a missing row and for a missing DAO alike, and a failed query below
            // also gives null.
            return dao == null ? null : dao.queryForId(login);
        } catch (SQLException e) {
            return null;
        }
    }
}
