// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

/** An ad request; it carries nothing, as there is no network to send it to. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
