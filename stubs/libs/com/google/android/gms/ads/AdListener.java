// Stand-in for the AdMob banner listener (play-services-ads AdListener), which cannot be had here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
