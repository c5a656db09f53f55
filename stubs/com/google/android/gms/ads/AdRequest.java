/*
 * Stand-in for Google Mobile Ads, the ad service, which no registry reachable here serves: nothing is
 * fetched or drawn. See interstitial.InterstitialAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
