// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad; the stand-in never shows one, so none are called. */
public abstract class FullScreenContentCallback {
    /** The ad was shown. */
    public void onAdShowedFullScreenContent() {
    }

    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
