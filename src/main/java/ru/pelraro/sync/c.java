/*
 * Adds nothing to n: the account, prefetcher and extras are kept by the base constructor.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles BECAME_ACTIVE.
 */
public class c extends n {

    public c(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }
}
