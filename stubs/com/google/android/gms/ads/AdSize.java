// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

/** A banner size. */
public class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize BANNER = new AdSize();
}
