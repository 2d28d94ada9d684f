/*
 * Reacts to Wi-Fi state broadcasts by waiting one second and then asking the shared Apis instance
 * to re-check the network proxy. It does this when Wi-Fi is off or the WifiManager service is
 * missing, and also when the reported state is enabling or enabled.
 */
package com.norvavel.pkgame.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.norvavel.pkgame.Apis;

/**
 * 监听WIFI网络状态
 */
public class WIFIChangedReceiver extends BroadcastReceiver {
    /**
     * The only broadcast handled; others are ignored.
     */
    public static final String WIFI_ACTION = WifiManager.WIFI_STATE_CHANGED_ACTION;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();// 获取动作

        // A broadcast without an action cannot match WIFI_ACTION, so it is dropped before equals
        // would be called on null.
        if (action == null) {
            return;
        }

        if (action.equals(WIFI_ACTION)) {
            Log.w("MobileEduApplication", "WIFIChangedReceiver Received Broadcast...");
            try {// 暂停1秒后获取Wifi状态
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // Do nothing
            }
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);// 获取Wifi管理器
            // Any exception from reading the Wi-Fi state or from checkNetProxy is caught and
            // logged under the Apis class name, so onReceive returns normally.
            try {
                if (mWifiManager == null || !mWifiManager.isWifiEnabled())
                {// Wifi不能使用
                    Apis.getInstance().checkNetProxy();

                } else {// Wifi可使用
                    int wifiState = mWifiManager.getWifiState();
                    if (wifiState == WifiManager.WIFI_STATE_ENABLING || WifiManager.WIFI_STATE_ENABLED == wifiState) {
                        Apis.getInstance().checkNetProxy();
                    }
                }
            } catch (Exception e) {
                Log.e(Apis.class.getName(), e.toString());
            }

        }
    }

}
