// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The message. */
    public String getMessage() {
        return message;
    }
}
