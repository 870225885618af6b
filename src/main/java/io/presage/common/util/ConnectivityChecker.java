/*
 * True only when there is an active network and it is connected; no active network gives false
 * instead of a null dereference.
 */
package io.presage.common.util;

import android.content.Context;
import android.net.NetworkInfo;

import io.presage.helper.NetworkHelper;

public final class ConnectivityChecker {
    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }
}
