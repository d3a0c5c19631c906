// Stand-in for the ad SDK's interstitial ad: no ad ever loads, so none is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // This is always false, while the SDK's ad is true once loaded.
        return false;
    }

    public void show() {
    }
}
