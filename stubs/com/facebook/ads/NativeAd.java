// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** An ad the app lays out itself. The stand-in's texts are plain, and its media and icon plain colours. */
public class NativeAd extends StandInAd {
    private NativeAdListener listener;
    /** The views last registered; clicking them does nothing. */
    View adView;
    List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener's onAdLoaded answers later on the main looper. */
    public void loadAd() {
        load();
    }

    /** Whether the ad has a call to action. */
    public boolean hasCallToAction() {
        return true;
    }

    /** Title. */
    public String getAdvertiserName() {
        return "Sample ad";
    }

    /** Body. */
    public String getAdBodyText() {
        return "This is a stand-in ad.";
    }

    /** Call-to-action text. */
    public String getAdCallToAction() {
        return "Open";
    }

    /** Social context. */
    public String getAdSocialContext() {
        return "Stand-in";
    }

    /** Sponsored label. */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Records the ad's views and fills media and icon with plain colours so the ad row shows. */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
        this.adView = adView;
        this.clickableViews = clickableViews;
        media.setBackgroundColor(0xFFB0BEC5);
        icon.setBackgroundColor(0xFF607D8B);
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }
}
