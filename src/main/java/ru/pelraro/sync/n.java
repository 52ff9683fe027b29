/*
 * Base of the event handlers: keeps the account, prefetcher and extras, and defines the folder id
 * key that all of them share.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * The handler of one prefetch event, for one account. The writers put the event's data into the
 * sync extras, as the values that ContentResolver.requestSync accepts.
 */
public abstract class n {

    static final String EXTRA_FOLDER_ID = "EXTRA_FOLDER_ID";

    protected final Account mAccount;
    protected final Prefetcher mPrefetcher;
    protected final Bundle mBundle;

    protected n(Account account, Prefetcher prefetcher, Bundle bundle) {
        mAccount = account;
        mPrefetcher = prefetcher;
        mBundle = bundle;
    }

    public static void a(Bundle bundle, long folderId) {
        // Stored as a long; a negative id marks a virtual folder, as MailBoxFolder.isVirtual
        // tests.
        bundle.putLong(EXTRA_FOLDER_ID, folderId);
    }
}
