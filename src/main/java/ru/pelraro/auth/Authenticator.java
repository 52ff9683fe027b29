/*
 * Wraps the AccountManager of the given context.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads the app's accounts from the account manager.
 */
public class Authenticator {

    private final AccountManager mAccountManager;

    private Authenticator(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    /**
     * Builds a new object on each call; nothing is cached.
     */
    public static Authenticator a(Context context) {
        return new Authenticator(context);
    }

    /**
     * AccountManager gives an empty array, not null, when no account of the type exists.
     */
    public Account[] a(String type) {
        return mAccountManager.getAccountsByType(type);
    }
}
