/*
 * Stand-in for Google Mobile Ads, the ad service, which no registry reachable here serves: nothing is
 * fetched or drawn. See interstitial.InterstitialAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, before returning; the real SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
