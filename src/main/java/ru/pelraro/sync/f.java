/*
 * Besides the base fields, writes the measured connection quality into the sync extras.
 */
package ru.pelraro.sync;

import android.accounts.Account;
import android.os.Bundle;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.mailbox.content.impl.prefetch.Prefetcher;

/**
 * Handles CONNECTION_QUALITY_CHANGED.
 */
public class f extends n {

    static final String EXTRA_CONNECTION_QUALITY = "EXTRA_CONNECTION_QUALITY";

    public f(Account account, Prefetcher prefetcher, Bundle bundle) {
        super(account, prefetcher, bundle);
    }

    public static void a(Bundle bundle, ConnectionQuality connectionQuality) {
        // The enum goes in as its name, so GOOD becomes "GOOD", which ConnectionQuality.valueOf
        // turns back; a null quality fails here.
        bundle.putString(EXTRA_CONNECTION_QUALITY, connectionQuality.name());
    }
}
