/*
 * Reports whether the mobile or Wi-Fi network is connected or connecting, using
 * ConnectivityManager's older per-type NetworkInfo lookups.
 */
package com.syveza.donecash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {
    public boolean isInternetOn(Context ctx) {
        NetworkInfo mobile = null;
        NetworkInfo wifi = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for network types the device does not support
        if ((mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
                || mobile.getState() == NetworkInfo.State.CONNECTING))
                || (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
                || wifi.getState() == NetworkInfo.State.CONNECTED))) {

            // A network that is only connecting counts as online, so this can return true before
            // any link is usable.
            return true;

        } else if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {

            // Both this branch and the final else return false, so any other state, such as
            // suspended or unknown, or both lookups returning null, gives false.
            return false;

        } else {
            return false;}

    }
}
