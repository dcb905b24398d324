// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. The stand-in shows nothing: a show "closes" at once, telling onInterstitialDismissed later on the main looper. */
public class InterstitialAd extends StandInAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener's onAdLoaded answers later on the main looper. */
    public void loadAd() {
        load();
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, if any; its listener's onInterstitialDismissed follows on the main looper. */
    public void show() {
        if (startShow()) {
            later(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }
}
