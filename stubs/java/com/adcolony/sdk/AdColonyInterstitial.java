/* Stand-in for an AdColony interstitial: showing it displays nothing, and a shown one has expired. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private boolean shown;

    public void show() {
        shown = true;
    }

    public boolean isExpired() {
        return shown;
    }
}
