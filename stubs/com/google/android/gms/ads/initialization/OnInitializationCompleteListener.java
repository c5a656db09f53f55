/*
 * Stand-in for Google Mobile Ads, the ad service, which no registry reachable here serves: nothing is
 * fetched or drawn. See interstitial.InterstitialAd.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
