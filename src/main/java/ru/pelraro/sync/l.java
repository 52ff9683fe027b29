/*
 * A bare subclass of n that stores the account, prefetcher and extras and nothing else.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles LOGOUT.
 */
public class l extends n {

    public l(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }
}
