/*
 * On top of n, adds a writer for the thread id.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles THREAD_LOADED.
 */
public class t extends n {

    static final String EXTRA_THREAD_ID = "EXTRA_THREAD_ID";

    public t(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    public static void b(Bundle bundle, String threadId) {
        // Puts the id as a string under EXTRA_THREAD_ID; a second call replaces it.
        bundle.putString(EXTRA_THREAD_ID, threadId);
    }
}
