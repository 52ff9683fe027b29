/*
 * Relies on n for its account, prefetcher and extras; the folder id writer also lives there.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles FOLDER_CHANGED.
 */
public class j extends n {

    public j(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }
}
