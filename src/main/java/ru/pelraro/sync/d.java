/*
 * Only passes the account, prefetcher and extras up to n; it defines no extras of its own.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles CANCEL.
 */
public class d extends n {

    public d(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }
}
