/*
 * Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt here): an empty view.
 * No ad is ever served: it loads as InterstitialAd does, so each loadAd reports onAdFailedToLoad
 * (no fill) later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final InterstitialAd ad;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ad = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    /**
     * Always reports no fill here, whereas the real AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }
}
