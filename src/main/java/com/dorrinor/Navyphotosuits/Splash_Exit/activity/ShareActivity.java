/*
 * Displays the image that EditActivity last saved, as a preview, a path label and a full-screen
 * dialog, and sends it with ACTION_SEND, either through a chooser or aimed at one app package per
 * button. Two Facebook SDK ads run alongside: a native ad inflated into adContainer when it loads,
 * and an interstitial loaded in onCreate, shown if ready when the user leaves for HomeActivity,
 * and requested again after each dismissal. Leaving, by the Home button or by Back, starts
 * HomeActivity in a cleared task. onCreate sets adContainer, the progress HUD and the StrictMode
 * policy before the listeners and click handlers that rely on them can run.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import app.config.AppInfo;
import com.dorrinor.Navyphotosuits.Men_Bike.Activity.EditActivity;
import com.dorrinor.Navyphotosuits.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image saved by EditActivity and offers ways to share it. EditActivity.savedBitmap and
 * savedImagePath are set before this activity starts; both are null again after the process was
 * restarted, and then there is no image to show or share.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView shareImage;
    private TextView pathText;
    private ImageView homeButton;
    private ImageView moreButton;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView instaButton;
    private ImageView whatsappButton;
    private ImageView fullScreenButton;
    /**
     * Created once by loadInterstitialAd and null until then, which is the case the null guards in
     * requestInterstitial and showInterstitial cover.
     */
    private InterstitialAd interstitialAd;
    /**
     * Its listener reads this field inside onAdLoaded, so the field must still hold the ad that
     * finished loading.
     */
    private NativeAd nativeAd;
    private LinearLayout adContainer;
    /**
     * Replaced on each onAdLoaded call and holds the most recently inflated ad layout, while
     * earlier copies stay attached to adContainer.
     */
    private LinearLayout nativeAdView;
    /**
     * Built in onCreate as not cancellable, so the user cannot close it; only the onFinish of the
     * timer in onBackPressed dismisses it.
     */
    KProgressHUD progressHud;
    private ImageView rateAppButton;

    /**
     * Builds the interstitial with the unit id from R.string.InterstitialAd and attaches its
     * listener but does not load it. onCreate calls requestInterstitial right after; if it ran
     * first, the null field would skip the load.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            // onInterstitialDismissed re-requests through requestInterstitial, so after it a new
            // loadAd() call happens only while isAdLoaded() is false.
            public void onInterstitialDismissed(Ad ad) {
                ShareActivity.this.requestInterstitial();
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    /**
     * Unlike the interstitial, the native ad starts loading at the end of this method. Its
     * listener adds views to adContainer, which onCreate has already assigned before calling here.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native_ad));
        nativeAd.setAdListener(new NativeAdListener() {
            public void onAdLoaded(Ad ad) {
                // Inflating with attachToRoot false takes layout params from adContainer without
                // attaching. The addView below attaches it, and each onAdLoaded call adds one more copy.
                nativeAdView = (LinearLayout) LayoutInflater.from(ShareActivity.this).inflate(R.layout.item_native_ad, adContainer, false);
                adContainer.addView(nativeAdView);
                // Searched from the activity root, which now also holds the nativeAdView attached
                // just above.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ShareActivity.this, nativeAd, true);
                // Index 0 puts the AdChoices view ahead of any children the container already has.
                adChoicesContainer.addView(adChoicesView, 0);
                AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as click targets;
                // the media and icon views are passed for the SDK to fill.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            public void onMediaDownloaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Binds the preview, the path label and the buttons. Home and the share buttons route to this
     * activity's onClick, and the full-screen button gets its own listener.
     * EditActivity.savedBitmap and savedImagePath are read once here, so a later change to them
     * does not update the preview or the label.
     */
    private void initViews() {
        shareImage = (ImageView) findViewById(R.id.iv_Share);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Dialog dialog = new Dialog(ShareActivity.this);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                double height = (double) displaymetrics.heightPixels;
                double width = (double) displaymetrics.widthPixels;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Requested before setContentView below, because a window feature has to be
                // requested before content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.creationzoom);
                // Multiplying by 1 leaves the values unchanged, so the dialog window takes the
                // full display size in pixels, for example 1080 by 1920 on a screen of that size.
                dialog.getWindow().setLayout((int) (width * 1), (int) (height * 1));
                ImageView image = (ImageView) dialog.findViewById(R.id.iv_creationzoom);
                // With no saved path the zoom ImageView stays empty, but the dialog still shows.
                if (EditActivity.savedImagePath != null) {
                    image.setImageURI(Uri.parse(EditActivity.savedImagePath));
                }
                dialog.show();
            }
        });
        homeButton = (ImageView) findViewById(R.id.txtHome);
        homeButton.setOnClickListener(this);
        // A null savedBitmap leaves the preview blank, and a null path leaves the label empty.
        shareImage.setImageBitmap(EditActivity.savedBitmap);
        pathText = (TextView) findViewById(R.id.ic_path);
        pathText.setText(EditActivity.savedImagePath);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);
        twitterButton = (ImageView) findViewById(R.id.ivTwitter);
        twitterButton.setOnClickListener(this);
        instaButton = (ImageView) findViewById(R.id.ivInsta);
        instaButton.setOnClickListener(this);
        whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);
    }

    /**
     * loadAd() runs only while isAdLoaded() is false, and showInterstitial's show() only while it
     * is true. So calling both in a row never makes both act on the same isAdLoaded() result.
     */
    private void requestInterstitial() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void rateApp() {
        AppInfo.isReady = true;
        Uri market_uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, market_uri);
        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing while the interstitial is uncreated or still loading, so callers can call it
     * without checking first.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * A RESULT_OK for request code 1025 is passed up to this activity's caller and the screen
     * closes; any other result goes only to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1025) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Does not call super, so Back never simply pops this activity. The HUD appears at once, and
     * after 1.5 seconds the timer's onFinish does the navigation; onTick, due every 1000 ms, does
     * nothing.
     */
    public void onBackPressed() {
        progressHud.setLabel("Ads Show").show();
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Set on the shared static flag before HomeActivity starts.
                SplashActivity.skipSplash = true;
                Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, this activity
                // included, so HomeActivity becomes the only activity left in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Show runs before request. Their guards on isAdLoaded() are opposite, so this order
                // decides which one acts first.
                showInterstitial();
                requestInterstitial();
                progressHud.dismiss();
            }
        }.start();
    }

    /**
     * The share intent is built before the switch, even for Home. If savedImagePath is null, as
     * after the process was restarted, it carries no image.
     */
    public void onClick(View v) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        // For a package named a.b, the text is the app name followed by " Create By : " and a
        // store link ending in id=a.b.
        shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(AppInfo.appName).append(" Create By : https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
        if (EditActivity.savedImagePath != null) {
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(EditActivity.savedImagePath)));
        }
        switch (v.getId()) {
            case R.id.txtHome:
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                // Unlike Back, Home shows the interstitial at once with no HUD delay, right after
                // HomeActivity has been started.
                showInterstitial();
                requestInterstitial();
                return;
            case R.id.ivMore:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                return;
            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to that single package. If it has no matching
                    // activity, startActivity throws ActivityNotFoundException, caught here as
                    // Exception, and a toast appears.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivTwitter:
                try {
                    // Same pattern as the case above, with a different target package.
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivWhatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        rateAppButton = findViewById(R.id.img_rateapp);
        // Assigned before loadNativeAd so that the native listener has a container by the time
        // onAdLoaded fires.
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadInterstitialAd(this);
        // Has to follow loadInterstitialAd; otherwise interstitialAd is still null and no load
        // starts.
        requestInterstitial();
        // Created before any Back press can reach onBackPressed, which uses it without a null
        // check.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        loadNativeAd();
        // Default VM policy lets file:// URIs be shared with other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Runs after the StrictMode policy is set, so every share click happens under that policy.
        initViews();
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateApp();
            }
        });
    }
}
