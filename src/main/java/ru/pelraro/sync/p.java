/*
 * Adds to n the keys and the writer that carry a push message into the sync extras.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.util.push.PushMessage;

/**
 * Handles PUSH.
 */
public class p extends n {

    static final String EXTRA_PUSH_PROFILE_ID = "EXTRA_PUSH_PROFILE_ID";
    static final String EXTRA_PUSH_MAIL_ID = "EXTRA_PUSH_MAIL_ID";

    public p(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    /**
     * The message goes in as its profile and, for a new mail, the mail's id.
     */
    public static void a(Bundle bundle, PushMessage message) {
        bundle.putString(EXTRA_PUSH_PROFILE_ID, message.getProfileId());
        // Only a NewMailPush carries a mail id; for any other push EXTRA_PUSH_MAIL_ID is not
        // written, so the bundle keeps whatever it held under that key.
        if (message instanceof NewMailPush) {
            bundle.putString(EXTRA_PUSH_MAIL_ID, ((NewMailPush) message).getId());
        }
    }
}
