/*
 * Checks a package through the package manager, set up step by step: a(Context), then b() and
 * a_(), then a().
 */
package ru.pelraro.fragments.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the package manager knows a package; else gives the value set by a_.
 */
public class i {

    private final PackageManager mPackageManager;
    private String mPackageName;
    private int mFlags;
    private boolean mDefault;

    private i(Context context) {
        mPackageManager = context.getPackageManager();
    }

    public static i a(Context context) {
        return new i(context);
    }

    /**
     * Both values go straight to getPackageInfo; the info it returns is discarded, only its
     * success counts.
     */
    public i b(String packageName, int flags) {
        mPackageName = packageName;
        mFlags = flags;
        return this;
    }

    public i a_(boolean defaultValue) {
        mDefault = defaultValue;
        return this;
    }

    /**
     * A found package always gives true; the default matters only for a missing one and stays
     * false unless a_ set it. Example: a_(true) with an absent package returns true.
     */
    public boolean a() {
        try {
            mPackageManager.getPackageInfo(mPackageName, mFlags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return mDefault;
        }
    }
}
