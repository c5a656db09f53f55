/*
 * Stand-in for Google Mobile Ads, the ad service, which no registry reachable here serves: nothing is
 * fetched or drawn. See interstitial.InterstitialAd.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
