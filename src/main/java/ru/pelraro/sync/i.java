/*
 * Adds one writer on top of n, storing a mail id in the extras.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles MAIL_BODY_LOADED.
 */
public class i extends n {

    static final String EXTRA_MAIL_ID = "EXTRA_MAIL_ID";

    public i(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    /**
     * The id goes in as a string under EXTRA_MAIL_ID, replacing any earlier value.
     */
    public static void a(Bundle bundle, String mailId) {
        bundle.putString(EXTRA_MAIL_ID, mailId);
    }
}
