/*
 * Holds a context, a receiver and an optional filter, and acts on them only when a() runs.
 */
package ru.pelraro.fragments.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers or unregisters a receiver on the context: set one up, then carry it out with a().
 */
public class c {

    private final Context mContext;
    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;

    private c(Context context) {
        mContext = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    /**
     * With a non-null filter, a() registers; passing a null filter here has the same effect as the
     * one-argument form.
     */
    public c a(BroadcastReceiver receiver, IntentFilter filter) {
        mReceiver = receiver;
        mFilter = filter;
        return this;
    }

    public c a(BroadcastReceiver receiver) {
        return a(receiver, null);
    }

    /**
     * The filter alone picks the action: set means register, null means unregister, and Android
     * throws when the receiver was never registered.
     */
    public void a() {
        if (mFilter != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        } else {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
