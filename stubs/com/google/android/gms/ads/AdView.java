// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network, so nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty, so it takes no room: every load ends with no fill. */
public class AdView extends FrameLayout {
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
