// Stand-in for the Google Mobile Ads SDK's InterstitialAd: ad services are not rebuilt here, so a
// load never fills and no ad is ever ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Never calls onAdClosed, unlike the SDK.
     */
    public void show() {
    }
}
