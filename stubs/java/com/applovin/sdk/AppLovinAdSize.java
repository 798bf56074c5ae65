/* Stand-in for AppLovin's ad sizes: the screens load interstitials only. */
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
