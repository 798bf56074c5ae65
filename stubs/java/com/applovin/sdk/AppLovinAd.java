/* Stand-in for an AppLovin ad: it has nothing to show. */
package com.applovin.sdk;

public class AppLovinAd {
}
