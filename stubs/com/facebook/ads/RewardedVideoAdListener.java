// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

/** Callbacks of a RewardedVideoAd. The stand-in calls a(Ad) (loaded) only; it plays no video. */
public interface RewardedVideoAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void a(Ad ad, AdError adError);

    void c(Ad ad);

    void a();

    void b();

    void c();
}
