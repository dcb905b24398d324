/*
 * Home screen that sends four tap targets to other screens, to the store or to an exit dialog, and
 * shows ads around them. onCreate builds the rewarded ad and starts its first load, sets a font on
 * two labels, and makes this activity the click listener for four layouts. It then requests a
 * native ad, whose load callback inflates an ad view and fills it inside adContainer. The creation
 * tap shows the rewarded ad only if one has already loaded, then asks for the next one, so the
 * state of rewardedAd carries over from tap to tap.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.dorrinor.Navyphotosuits.R;

import dialog.StyledDialog;
import dialog.StyledDialogCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field because the anonymous listener in loadNativeAd reads it when the ad has
     * loaded.
     */
    private NativeAd nativeAd;
    private LinearLayout adContainer;
    /**
     * Replaced by a newly inflated view each time onAdLoaded runs.
     */
    private LinearLayout nativeAdView;
    private RewardedVideoAd rewardedAd;

    /**
     * Builds the ad object, with its unit id taken from a string resource, and attaches a
     * listener, but never loads anything; preloadRewardedAd does the loading. Every callback is
     * empty, so a load error, a completed video or a close leaves the activity's state unchanged,
     * and no reward is granted here.
     */
    private void loadRewardedAd(final Context mContext) {

        rewardedAd = new RewardedVideoAd(mContext,
                getResources().getString(R.string.HomeActivity_ReardAD));

        final RewardedVideoAdListener rewardedAdListener;
        rewardedAdListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError error) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onRewardedVideoCompleted() {
            }
            @Override
            public void onRewardedVideoActivityDestroyed() {
            }
            @Override
            public void onRewardedVideoClosed() {
            }
        };
        // The listener is attached here, before preloadRewardedAd first calls loadAd, so no
        // callback is missed.
        rewardedAd.setAdListener(rewardedAdListener);

    }

    /**
     * Must run after adContainer is assigned in onCreate, because the listener's onAdLoaded adds views
     * to it.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this,
                getResources().getString(R.string.Native_ad));

        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
                // Passing adContainer with attachToRoot false gives the view the container's
                // layout params, while the addView call below does the single attach.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.item_native_ad, adContainer, false);
                adContainer.addView(nativeAdView);
                // Found on the activity rather than on nativeAdView. Index 0 puts the AdChoices
                // view first in that container.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adOptionsView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                adChoicesContainer.addView(adOptionsView, 0);

                AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout, and its text is still set on
                // the next line.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are registered as clickable here.
                // The media and icon views are passed to registerViewForInteraction as separate
                // arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }
            @Override
            public void onMediaDownloaded(Ad ad)
            {
            }
            @Override
            public void onError(Ad ad, AdError adError)
            {
            }
            @Override
            public void onAdClicked(Ad ad)
            {
            }
            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        // Loading is asynchronous, so the views are built only in onAdLoaded. onError is empty, so
        // a failed load leaves adContainer as it is.
        nativeAd.loadAd();
    }

    /**
     * Does nothing before loadRewardedAd has run. loadAd() is called only while isAdLoaded()
     * returns false.
     */
    private void preloadRewardedAd() {

        if (rewardedAd != null && !rewardedAd.isAdLoaded()) {
            rewardedAd.loadAd();
        }

    }

    /**
     * show() is called only while isAdLoaded() returns true. Otherwise the tap continues with no ad.
     */
    public void showRewardedAd() {

        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        }

    }

    @Override
    public void onClick(View view) {
        // An id not matched by any case falls through with no action.
        switch (view.getId()) {
            case R.id.lout_start:
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                // Finishing removes Home from the back stack, so pressing back from SplashActivity
                // does not return here.
                finish();
                break;

            case R.id.lout_creation:
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));

                // The new screen starts first and the ad, if one has loaded, shows over it. The
                // preload then replaces a spent ad, and does nothing if the ad is still loaded and
                // unused.
                showRewardedAd();
                preloadRewardedAd();
                break;

            case R.id.lout_more:
                try {
                    // The catch covers devices with no app that can handle ACTION_VIEW for this
                    // URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (ActivityNotFoundException ane1) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.lout_exit:
                // A three-button dialog, in which each button's callback handles a missing store
                // app on its own.
                new StyledDialog(this)
                        .setTitle("Exit Application")
                        .setMessage("Are You Sure ?")
                        .setAnimationEnabled(true)
                        .setIcon(R.drawable.close)
                        .setIconTint(R.color.RateText)
                        .setGravity(Gravity.CENTER)
                        .addButton("RATE", R.color.RateText, R.color.Rate, new StyledDialogCallback() {
                            @Override
                            public void onClick() {
                                try {
                                    HomeActivity.this.startActivity(new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("market://details?id="
                                                    + HomeActivity.this.getPackageName())));
                                } catch (ActivityNotFoundException ane) {
                                    Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .addButton("Exit", R.color.Hometext, R.color.Home, new StyledDialogCallback() {
                            @Override
                            public void onClick() {
                                // This ends the whole process instead of just finishing the
                                // activity, so every other activity of the app goes with it.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).addButton("More App", R.color.RateText, R.color.Rate, new StyledDialogCallback() {
                    @Override
                    public void onClick() {
                        try {
                            HomeActivity.this.startActivity(new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                        } catch (ActivityNotFoundException ane) {
                            Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TextView txt_photo = (TextView) findViewById(R.id.txt_photo);
        TextView txt_photo1 = (TextView) findViewById(R.id.txt_photo1);
        adContainer = (LinearLayout)findViewById(R.id.native_ad_container);

        // The object must exist before preloadRewardedAd, which does nothing while rewardedAd is
        // null.
        loadRewardedAd(this);
        preloadRewardedAd();

        // createFromAsset throws a RuntimeException if this asset file is missing.
        Typeface light = Typeface.createFromAsset(getAssets(), "fontss1.otf");
        txt_photo.setTypeface(light);
        txt_photo1.setTypeface(light);

        LinearLayout lout_start = (LinearLayout) findViewById(R.id.lout_start);
        LinearLayout lout_creation = (LinearLayout) findViewById(R.id.lout_creation);
        LinearLayout lout_more = (LinearLayout) findViewById(R.id.lout_more);
        LinearLayout lout_exit = (LinearLayout) findViewById(R.id.lout_exit);

        lout_start.setOnClickListener(this);
        lout_creation.setOnClickListener(this);
        lout_more.setOnClickListener(this);
        lout_exit.setOnClickListener(this);

        // Called last, after adContainer and the other views have been found.
        loadNativeAd();

    }

}
