/*
 * Gallery screen that lists saved images from a folder on external storage and offers preview,
 * share and delete on each, with interstitial ads around some actions. onCreate prepares the
 * interstitial and starts loading it, starts a NativeAdsManager for five ads, then clears the
 * static creationPaths and refills it from the folder. It hands that same list to two adapters but
 * attaches only the native-ad one to the RecyclerView. The CreationAdapter.CreationActionListener
 * callbacks receive an index into creationPaths. A back tap and a refused delete both show a
 * progress HUD for 1.5 seconds, then try to show the interstitial and request the next one.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorrinor.Navyphotosuits.R;

import app.config.AppInfo;
import app.creation.CreationAdapter;
import app.creation.NativeAdCreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationActionListener {

    private InterstitialAd interstitialAd;
    RecyclerView creationList;
    RelativeLayout backButton;
    /**
     * Static, so it outlives any one activity instance and is shared between them. onCreate clears
     * it before loading, otherwise entries would pile up on each visit. Both adapters hold this
     * same list object.
     */
    public static ArrayList<String> creationPaths = new ArrayList<String>();
    CreationAdapter imageAdapter;
    KProgressHUD progressHud;
    private RelativeLayout bannerContainer;
    NativeAdsManager nativeAdLoader;
    NativeAdCreationAdapter nativeAdAdapter;

    /**
     * onInterstitialDismissed is the only callback with a body. It calls requestInterstitialAd again.
     */
    private void initInterstitialAd(Context mContext) {

        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.InterstitialAd));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onInterstitialDisplayed(Ad ad)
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
            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // Reloads after each dismissal so that the next showInterstitialAd call can find a
                // loaded ad.
                requestInterstitialAd();

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
    }
    /**
     * Keeps only files larger than 1024 bytes whose full path contains ".jpg", ".png" or ".jpeg"
     * anywhere in it, not only at the end. The loop direction has no effect on the result, because
     * the list is sorted afterwards.
     */
    private void loadCreations(File destDir) {

        File[] files = destDir.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, and then
        // nothing is added.
        if (files != null) {

            for (int i = files.length -1; i >= 0; i--) {

                String imageName = files[i].toString();

                File image = new File(imageName);

                Log.d(""+image.length(), ""+image.length());

                if (image.length() > 1024) {
                    if (image.toString().contains(".jpg") || image.toString().contains(".png") || image.toString().contains(".jpeg")) {
                        creationPaths.add(imageName);
                    }
                }

                System.out.println(imageName);
            }

            // Sorting by string and then reversing gives descending order. For example, "/d/a.jpg"
            // and "/d/b.png" end up as b first, then a.
            Collections.sort(creationPaths);
            Collections.reverse(creationPaths);

        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * loadAd() is called only while isAdLoaded() returns false.
     */
    private void requestInterstitialAd()
    {
        if (interstitialAd != null && !interstitialAd.isAdLoaded())
        {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onPreview(int position) {
        // showPosition-style index: position indexes creationPaths directly.
        final Dialog dialog = new Dialog(MyCreationActivity.this);

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);

        // A factor of 1.0 sizes the dialog to the whole display. For example, a 1080×1920 screen
        // gives setLayout(1080, 1920).
        double percentHeight = display.heightPixels * 1.0;
        double percentWidth = display.widthPixels * 1.0;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // requestWindowFeature must be called before setContentView below; otherwise Android
        // throws an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);

        dialog.getWindow().setLayout((int) percentWidth,
                (int) percentHeight);

        ImageView iv_creationzoom = (ImageView) dialog
                .findViewById(R.id.iv_creationzoom);

        iv_creationzoom.setImageURI(Uri.parse(creationPaths.get(position)));

        dialog.show();
    }

    @Override
    public void onShare(int position) {

        Intent mShareIntent = new Intent(Intent.ACTION_SEND);
        mShareIntent.setType("image/*");
        // The shared text is the app name followed by a store link built from this package name.
        String shareBody = getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();

        mShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Attaches the image as a file Uri built from the stored path.
        mShareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                Uri.fromFile(new File(creationPaths.get(position))));

        startActivity(Intent.createChooser(mShareIntent, "Share Image using"));

    }

    @Override
    public void onDelete(int position) {
        // Copied into a final local so that the anonymous listener can capture it.
        final int showPosition = position;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Are you sure you want delete this?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        File file = new File(creationPaths
                                .get(showPosition));

                        if (file.exists()) {
                            file.delete();

                        }
                        // Removes by index after the file is deleted. Because both adapters share
                        // this list, both are notified afterwards.
                        creationPaths.remove(showPosition);

                        imageAdapter.notifyDataSetChanged();
                        nativeAdAdapter.notifyDataSetChanged();

                        // Visibility is set only in onCreate, so when the last image is deleted,
                        // only this toast reports the empty state.
                        if (creationPaths.size() == 0) {
                            Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                        progressHud.setLabel("Ads Show").show();

                        // The total is 1500 ms with a tick every 1000 ms. onTick does nothing, so
                        // only onFinish matters, after about 1.5 seconds.
                        CountDownTimer yourCountDownTimer = new CountDownTimer(
                                1500, 1000) {

                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {

                                dialog.cancel();

                                showInterstitialAd();
                                requestInterstitialAd();

                                progressHud.dismiss();

                            }
                        };
                        yourCountDownTimer.start();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * show() is called only while isAdLoaded() returns true.
     */
    public void showInterstitialAd()
    {

        if (interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        backButton = findViewById(R.id.lout_back);

        initInterstitialAd(this);
        bannerContainer = findViewById(R.id.banner_container);

        requestInterstitialAd();

        // The final argument asks the manager for five native ads, which NativeAdCreationAdapter
        // receives.
        nativeAdLoader = new NativeAdsManager(getApplicationContext(), getResources().getString(R.string.Native_ad), 5);
        nativeAdLoader.loadAds();

        // Not cancellable, so the user cannot dismiss the HUD during the 1.5-second wait. A dim of
        // 0.5 half-darkens the screen behind it.
        progressHud = KProgressHUD.create(MyCreationActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                progressHud.setLabel("Ads Show").show();

                CountDownTimer yourCountDownTimer = new CountDownTimer(1500, 1000)
                {
                    public void onTick(long millisUntilFinished)
                    {
                    }

                    public void onFinish()
                    {
                        // The activity finishes first, and the interstitial, if loaded, is shown
                        // after that. The HUD is dismissed last.
                        finish();
                        showInterstitialAd();
                        requestInterstitialAd();
                        progressHud.dismiss();
                    }
                };
                yourCountDownTimer.start();
            }
        });
        TextView no_image = (TextView) findViewById(R.id.no_image);

        // Clearing must happen before loadCreations, because the static list still holds the
        // entries from any earlier visit.
        creationPaths.clear();

        // The path is the external storage root, then "/", then AppInfo.appName, then "/".
        loadCreations(new File(Environment.getExternalStorageDirectory()
                .getPath() + "/" + AppInfo.appName + "/"));

        creationList = (RecyclerView) findViewById(R.id.rv_mycreation);
        creationList.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        creationList.setLayoutManager(new GridLayoutManager(this, 1));

        imageAdapter = new CreationAdapter(this, this, creationPaths);
        nativeAdAdapter = new NativeAdCreationAdapter(nativeAdLoader, this, this, creationPaths);
        // Only the native-ad adapter is attached here. imageAdapter is still built on the same
        // list and is notified on delete.
        creationList.setAdapter(nativeAdAdapter);

        // Chosen once from the size of the list after loading: the list is shown if it holds any
        // paths, and the no-image text otherwise.
        if (creationPaths.size() > 0) {
            no_image.setVisibility(View.GONE);
            creationList.setVisibility(View.VISIBLE);
        } else {
            no_image.setVisibility(View.VISIBLE);
            creationList.setVisibility(View.GONE);
        }
    }
}
