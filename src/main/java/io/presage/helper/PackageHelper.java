/*
 * Looks up an installed package by name. Flags 0 ask for no extra details, and an unknown name
 * gives null instead of an exception. Unlike the other helpers, it needs an instance.
 */
package io.presage.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageHelper {
    /**
     * The installed package of that name, or null when there is none.
     */
    public PackageInfo lookup(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
