// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;

/** A rewarded video ad. The stand-in plays nothing: showing only uses up the loaded ad. */
public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener's onAdLoaded answers later on the main looper. */
    public void loadAd() {
        load();
    }

    /** Shows the loaded ad, if any. */
    public void show() {
        startShow();
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }
}
