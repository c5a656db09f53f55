/*
 * Stand-in for Google Mobile Ads, the ad service, which no registry reachable here serves: nothing is
 * fetched or drawn. See interstitial.InterstitialAd.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
