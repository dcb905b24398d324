/*
 * Lets the user lay a photo over one of fourteen background frames, then captures the composed
 * frame as a bitmap and opens EditActivity, with a full-screen ad offered after a short delay.
 * onCreate sets up the fullscreen window and the ad, binds the views, builds the frame list and
 * its adapter, and shows the first background. Tapping a thumbnail swaps the background and
 * records selectedIndex. The photo comes from the static AppInfo.appIcon, and saving overwrites
 * that same field with the cropped capture before EditActivity starts.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorrinor.Navyphotosuits.R;

import adapter.FrameAdapter;
import app.config.AppInfo;
import touch.ImageTouchListener;
import model.FrameItem;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView photoImage, previewImage;

    ArrayList<FrameItem> frameItems;
    private FrameAdapter frameAdapter;
    HorizontalListView selectList;

    LinearLayout optionsLayout;
    KProgressHUD progressHud;
    FrameLayout mainFrame;
    private InterstitialAd interstitialAd;
    public static boolean interstitialShown =false;

    private RelativeLayout saveLayout, backLayout;

    /**
     * Adapter position of the last tapped thumbnail; it starts at 0 to match the background shown
     * in onCreate.
     */
    public int selectedIndex = 0;

    /**
     * Draws the view into a bitmap of its own size, then trims transparent margins, so the result
     * can be null. The view must already be laid out, because createBitmap rejects a width or
     * height of zero.
     */
    private Bitmap captureView(View mainFrame) {
        Bitmap returnedBitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        mainFrame.draw(canvas);
        return cropToContent(returnedBitmap);
    }

    /**
     * The listener reacts only to dismissal, reloading so that a later showAd has an ad ready.
     */
    private void setupAd(Context mcontext){
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadAd();
            }
        });
    }

    private void bindViews() {
        photoImage = (ImageView) findViewById(R.id.frame3);

        // The photo shown comes from the shared static bitmap, and ImageTouchListener handles
        // touches on it.
        photoImage.setImageBitmap(AppInfo.appIcon);
        photoImage.setOnTouchListener(new ImageTouchListener());

        previewImage = (ImageView) findViewById(R.id.frame2);
        selectList = (HorizontalListView) findViewById(R.id.select_list);
        optionsLayout = (LinearLayout) findViewById(R.id.lv);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        mainFrame.setOnClickListener(this);
    }

    /**
     * List order is adapter order, so the position passed to the click listener indexes this list
     * directly.
     */
    private void initFrames() {
        frameItems = new ArrayList<FrameItem>();
        frameItems.add(new FrameItem(R.drawable.th1, R.drawable.bg1));
        frameItems.add(new FrameItem(R.drawable.th2, R.drawable.bg2));
        frameItems.add(new FrameItem(R.drawable.th3, R.drawable.bg3));
        frameItems.add(new FrameItem(R.drawable.th4, R.drawable.bg4));
        frameItems.add(new FrameItem(R.drawable.th5, R.drawable.bg5));
        frameItems.add(new FrameItem(R.drawable.th6, R.drawable.bg6));
        frameItems.add(new FrameItem(R.drawable.th7, R.drawable.bg7));
        frameItems.add(new FrameItem(R.drawable.th8, R.drawable.bg8));
        frameItems.add(new FrameItem(R.drawable.th9, R.drawable.bg9));
        frameItems.add(new FrameItem(R.drawable.th10, R.drawable.bg10));
        frameItems.add(new FrameItem(R.drawable.th11, R.drawable.bg11));
        frameItems.add(new FrameItem(R.drawable.th12, R.drawable.bg12));
        frameItems.add(new FrameItem(R.drawable.th13, R.drawable.bg13));
        frameItems.add(new FrameItem(R.drawable.th14, R.drawable.bg14));



    }


    /**
     * Requests a load only when no ad is loaded, so calling it after every show is harmless; the
     * null check covers calls made before setupAd.
     */
    private void loadAd(){

        if (interstitialAd != null) {
            if (!this.interstitialAd.isAdLoaded()){
                interstitialAd.loadAd();
            }

        }
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        setupAd(this);
        loadAd();


        // The spinner cannot be cancelled and dims the screen by half; it is shown only during the
        // save countdown.
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        bindViews();
        initFrames();

        // The adapter reads frameItems, so initFrames must run first.
        frameAdapter = new FrameAdapter(this, frameItems);
        selectList.setAdapter(frameAdapter);

        previewImage.setImageResource(frameItems.get(0).getBackgroundId());
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                selectedIndex = pos;
                previewImage.setImageResource(frameItems.get(pos).getBackgroundId());
            }
        });

        saveLayout = (RelativeLayout) findViewById(R.id.lout_save);
        backLayout = (RelativeLayout) findViewById(R.id.lout_back);

        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Finds the bounding box of every pixel whose alpha is above zero and cuts it out. For
     * example, in a 100x80 bitmap that is opaque only at x 10..19 and y 5..9, the crop is 10x5
     * starting at (10,5).
     */
    Bitmap cropToContent(Bitmap srcBmp) {
        // The minimums start past the far edges and the maximums at -1, so the first opaque pixel
        // sets all four.
        int smallX = srcBmp.getWidth(), largeX = -1, smallY = srcBmp.getHeight(), largeY = -1;
        for (int y = 0; y < srcBmp.getHeight(); y++) {
            for (int x = 0; x < srcBmp.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int.
                int alpha = (srcBmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < smallX)
                        smallX = x;
                    if (x > largeX)
                        largeX = x;
                    if (y < smallY)
                        smallY = y;
                    if (y > largeY)
                        largeY = y;
                }
            }
        }
        // With no opaque pixel, the maximums stay at -1, below the minimums.
        if ((largeX < smallX) || (largeY < smallY))
            return null; // bitmap is completely transparent
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        return dstBmp;
    }


    /**
     * Does nothing unless an ad has finished loading.
     */
    public void showAd(){
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()){

            interstitialAd.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lout_back:
                finish();
                break;
            case R.id.lout_save:
                // Capture happens before EditActivity starts, so the static field already holds
                // the new composition when it opens.
                AppInfo.appIcon = captureView(mainFrame);
                startActivity(new Intent(this, EditActivity.class));
                progressHud.setLabel("Ads Show").show();
                // Runs for 1.5 seconds and ignores ticks; when it finishes it shows any loaded ad,
                // requests the next one and hides the spinner.
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                    }

                    @Override
                    public void onFinish() {

                        showAd();
                        loadAd();
                        ImageActivity.this.progressHud.dismiss();
                    }

                }.start();


                break;

        }
    }
}
