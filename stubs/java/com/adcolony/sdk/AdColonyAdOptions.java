/* Stand-in for AdColony's ad options. */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
