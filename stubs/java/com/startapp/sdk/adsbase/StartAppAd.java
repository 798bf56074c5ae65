/* Stand-in for StartApp's ads: ad services are not rebuilt here; loading and showing do nothing. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
    }

    public void loadAd() {
    }
}
