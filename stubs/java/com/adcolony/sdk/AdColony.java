/* Stand-in for AdColony's SDK: ad services are not rebuilt here; every request is filled with an interstitial that shows nothing. */
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    public static void configure(Context context, String appId, String... zoneIds) {
    }

    /**
     * Every request is filled here; real AdColony can report no fill.
     */
    public static void requestInterstitial(String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial());
            }
        });
    }
}
