// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

/** A failed load; the stand-in always reports "no fill". */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /**
     * noFill exists only in this stub; the real class has no such factory.
     */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
