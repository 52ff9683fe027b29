package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles SNIPPETS_PREFETCH.
 */
public class r extends n {

    static final String EXTRA_MAIL_IDS = "EXTRA_MAIL_IDS";

    public r(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    /**
     * The ids go in as one comma-separated string.
     */
    public static void a(Bundle bundle, List<String> mailIds) {
        bundle.putString(EXTRA_MAIL_IDS, TextUtils.join(",", mailIds));
    }
}
