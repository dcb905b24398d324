// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. The stand-in shows nothing: a show "closes" at once, telling e(Ad) later on the main looper. */
public class InterstitialAd extends StandInAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener's a(Ad) answers later on the main looper. */
    public void a() {
        load();
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad, if any; its listener's e(Ad) follows on the main looper. */
    public void c() {
        if (show()) {
            later(new Runnable() {
                @Override
                public void run() {
                    listener.e(InterstitialAd.this);
                }
            });
        }
    }

    @Override
    void onLoaded() {
        listener.a(this);
    }
}
