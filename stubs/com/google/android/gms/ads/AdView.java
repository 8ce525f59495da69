// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays blank: every load ends with no fill. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    // Size and ad unit matter only to an ad network, which there is none of.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad network: the banner keeps no content.
    }
}
