/*
 * Carries only what n keeps, the account, prefetcher and extras, with no writer of its own.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles MANUAL_SYNC.
 */
public class m extends n {

    public m(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }
}
