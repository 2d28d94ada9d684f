/*
 * Reports connectivity as a code taken from the active network; a missing connectivity service is
 * treated like having no network, so it gives 0 instead of failing.
 */
package com.norvavel.pkgame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class WifiUtil {

    /**
     * 返回0表示无网络，1为WIFI，2为其他(移动)网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
