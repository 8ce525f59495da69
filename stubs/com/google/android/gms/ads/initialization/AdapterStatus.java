// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads.initialization;

/** The state of one mediation adapter; the stand-in has none. */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
