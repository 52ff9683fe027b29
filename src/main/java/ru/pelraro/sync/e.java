/*
 * Keeps the base fields and adds a writer for the last successful sync time.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles CHECK_NEW.
 */
public class e extends n {

    static final String EXTRA_LAST_SYNC_TIME = "EXTRA_LAST_SYNC_TIME";

    public e(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    /**
     * The time goes in as a long under EXTRA_LAST_SYNC_TIME, in whatever unit the caller uses.
     */
    public static void a(Bundle bundle, long lastSuccessfullySyncTime) {
        bundle.putLong(EXTRA_LAST_SYNC_TIME, lastSuccessfullySyncTime);
    }
}
