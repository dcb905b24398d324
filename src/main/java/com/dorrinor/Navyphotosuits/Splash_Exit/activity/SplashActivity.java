/*
 * Runs a full-screen start screen that gets a photo from the gallery or the camera, stores it in
 * the shared static AppInfo.appIcon and starts FreeCropActivity on it. On creation it builds and
 * loads an interstitial and a native ad, wires the promotion buttons that open store pages, and
 * asks for camera and storage permissions. Each time a photo leads to FreeCropActivity, a
 * non-cancellable HUD shows for 1.5 seconds. After that the interstitial is shown if loaded and a
 * new one is requested. Back opens a dialog to rate, browse the store or exit, instead of leaving
 * at once.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.dorrinor.Navyphotosuits.Men_Bike.Activity.FreeCropActivity;
import com.dorrinor.Navyphotosuits.R;

import compat.PermissionHelper;
import app.config.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * Public static flag that ShareActivity sets to true before it returns to HomeActivity; this
     * class only declares it.
     */
    public static boolean skipSplash = false;
    /**
     * Holds the AppInfo instance obtained in onCreate.
     */
    private AppInfo appData;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    /**
     * URI of the last gallery pick, overwritten by each result with request code 100.
     */
    private Uri selectedImageUri;
    private InterstitialAd interstitialAd;
    /**
     * adContainer stays null until onCreate assigns it, which happens after loadNativeAd has
     * already started the native load.
     */
    private LinearLayout adContainer, videoToMp3Button, loveStatusButton,mp3CutterButton,latestStatusButton;
    /**
     * Not cancellable, so only the onFinish of the timers in onActivityResult dismisses it.
     */
    KProgressHUD progressHud;

    /**
     * Creates the interstitial and its listener without loading it. onCreate calls
     * requestInterstitial right afterwards to start the first load, and after each dismissal the
     * listener requests the next one.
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

            public void onInterstitialDismissed(Ad ad) {
                SplashActivity.this.requestInterstitial();
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    /**
     * Returns true when nothing needs asking: below API 23, or when it is already granted. Otherwise
     * it adds the permission to permissionsList and returns whether a rationale should be shown.
     * False therefore means missing and no rationale due. The second SDK test can never be true,
     * because SDK < 23 already returned.
     */
    private boolean addMissingPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        if (Build.VERSION.SDK_INT < 23 || shouldShowRequestPermissionRationale(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Collects the runtime permissions not yet granted and asks for all of them in one request
     * under code 124. Example: on API 23 or later, with camera granted and both storage
     * permissions missing, newPermission ends up holding READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE, and only those two are requested. When nothing is missing, only a
     * debug log line is written.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList();
            List<String> newPermission = new ArrayList();
            if (!addMissingPermission(newPermission, "android.permission.CAMERA")) {
                permissionsNeeded.add("camera");
            }
            if (!addMissingPermission(newPermission, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addMissingPermission(newPermission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (newPermission.size() > 0) {
                requestPermissions(newPermission.toArray(new String[newPermission.size()]), 124);
            } else {
                Log.d("ABSOLUTE", "c");
            }
        }
    }

    /**
     * Dialog for Back with three actions. setCancelable(true) lets Back or a touch outside close
     * it without any action. Each handler cancels the dialog after acting, and a missing store app
     * only produces a toast.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custome_rate_dialoge);
        LinearLayout ll_rate = (LinearLayout) dialog.findViewById(R.id.lout_rate);
        LinearLayout ll_home = (LinearLayout) dialog.findViewById(R.id.lout_home);
        LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.lout_exit);
        ll_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append(getPackageName()).toString())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                dialog.cancel();
            }
        });
        ll_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                dialog.cancel();
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SplashActivity.this.finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void requestInterstitial() {
        // Same opposite guards as showInterstitial: loadAd() only while isAdLoaded() is not true,
        // show() only while it is.
        if (interstitialAd != null && interstitialAd.isAdLoaded() != true) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Builds the native ad and starts loading it at the end of the method. The listener attaches a
     * fresh copy of item_native_ad to adContainer each time onAdLoaded runs.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native_ad));
        nativeAd.setAdListener(new NativeAdListener() {
            // adContainer is read when onAdLoaded runs, not when the listener is set. onCreate assigns it
            // right after loadNativeAd returns.
            public void onAdLoaded(Ad ad) {
                nativeAdView = (LinearLayout) LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_native_ad, adContainer, false);
                adContainer.addView(nativeAdView);
                // Searched from the activity root, which now includes the nativeAdView just
                // attached.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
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
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button take clicks; the media and icon
                // views are passed for the SDK to fill.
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
     * Does nothing while the ad is missing or still loading, so the timers can call it without
     * checking first.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded() == true) {
            interstitialAd.show();
        }
    }

    /**
     * Only RESULT_OK is handled; other codes are ignored. Two separate ifs handle 100 from
     * the gallery pick and 101 from the camera listener set in onCreate.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // data.getData() is the content URI of the image chosen in the picker.
            if (requestCode == 100) {
                // If the photo can't be read or decoded, FreeCropActivity does not start.
                selectedImageUri = data.getData();
                try {
                    InputStream stream = getContentResolver().openInputStream(selectedImageUri);
                    // Decodes the full image into the shared static that FreeCropActivity is
                    // started to work on. decodeStream returns null when it cannot decode the
                    // data, and the check below then stops before FreeCropActivity starts.
                    AppInfo.appIcon = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                if (AppInfo.appIcon == null) {
                    return;
                }
                // FreeCropActivity starts first, and the HUD and the 1.5 second timer then run on
                // this activity behind it, so an interstitial that is loaded only appears after
                // that delay.
                startActivity(new Intent(this, FreeCropActivity.class));
                progressHud.setLabel("Ads Show").show();
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        showInterstitial();
                        requestInterstitial();
                        progressHud.dismiss();
                    }
                }.start();
            }
            if (requestCode == 101) {
                // With no output URI in the capture intent, the camera app returns a small
                // thumbnail Bitmap under the "data" extra, so the image passed on is that
                // thumbnail.
                Bitmap capturedImage = (Bitmap) data.getExtras().get("data");
                capturedImage.compress(Bitmap.CompressFormat.PNG, 100, new ByteArrayOutputStream());
                // Replaces any bitmap that an earlier pick left in AppInfo.appIcon.
                AppInfo.appIcon = capturedImage;
                startActivity(new Intent(this, FreeCropActivity.class));
                progressHud.setLabel("Ads Show").show();
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        showInterstitial();
                        requestInterstitial();
                        progressHud.dismiss();
                    }
                }.start();
            }
        }
    }

    /**
     * Does not call super, so Back only opens the rate dialog; actually leaving goes through the
     * dialog's exit entry, which finishes the activity.
     */
    public void onBackPressed() {
        showRateDialog();
    }

    /**
     * Each promotion entry opens a store page with ACTION_VIEW and shows a toast when no app can
     * handle it. The gallery entry starts a pick whose result comes back with request code 100.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lout_latest_status:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.latestclips")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.lout_love_status:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.loveclips")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.lout_mp3_cutter:

                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.audiocutter")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.lout_video_to_mp3:

                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.videoconverter")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }

            case R.id.lout_select_camera:
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(cameraIntent, 2);
                return;
            case R.id.lout_select_gallery:
                // ACTION_PICK on MediaStore's external images collection lets the user choose a
                // single stored image.
                Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 100);
                return;
            default:
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title has to be removed before setContentView. The fullscreen flag hides the status
        // bar while this screen is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        loadInterstitialAd(this);
        // Needs loadInterstitialAd first, because requestInterstitial skips a null ad.
        requestInterstitial();
        videoToMp3Button = findViewById(R.id.lout_video_to_mp3);
        loveStatusButton = findViewById(R.id.lout_love_status);
        mp3CutterButton = findViewById(R.id.lout_mp3_cutter);
        latestStatusButton = findViewById(R.id.lout_latest_status);

        videoToMp3Button.setOnClickListener(this);
        loveStatusButton.setOnClickListener(this);
        mp3CutterButton.setOnClickListener(this);
        latestStatusButton.setOnClickListener(this);

        // Built before any result can reach onActivityResult, whose timers show and dismiss it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        appData = AppInfo.getInstance(this);
        // adContainer is assigned only after this call, and the native listener depends on it
        // being set before onAdLoaded runs.
        loadNativeAd();
        // From here on, a native ad that finishes loading has a container to attach to.
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        LinearLayout openCameraButton = (LinearLayout) findViewById(R.id.lout_select_camera);
        LinearLayout galleryButton = (LinearLayout) findViewById(R.id.lout_select_gallery);

        // Both this block and the next can issue a permission request in the same onCreate. The
        // next one runs on every API level. It asks for READ_EXTERNAL_STORAGE with code 1 when the
        // permission is not granted and no rationale is due.
        if (Build.VERSION.SDK_INT >= 23) {
            requestAppPermissions();
        }
        if (PermissionHelper.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
        // The gallery button goes through onClick with request code 100. The camera button has its
        // own listener that requests code 101, the camera code that onActivityResult handles.
        galleryButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(cameraIntent, 101);
            }
        });

    }

    /**
     * onStart, onResume and onPause only call through to the superclass.
     */
    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }
}
