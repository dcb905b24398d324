/*
 * Lets the user cut a free-hand shape out of the bitmap in AppInfo.appIcon. onCreate scales that
 * bitmap in 10% steps to fit a box just under the screen size. resetCropView then sizes cropLayout
 * to it and installs a CropView, whose static points list holds the traced path. On Done,
 * cropImage composites the image through that path into resultImage. After a timed wait,
 * saveCroppedImage builds a mask bitmap the same way, puts it back into AppInfo.appIcon and opens
 * ImageActivity. Rotate and reset rebuild the CropView. A Facebook interstitial is loaded at
 * start, shown when Done is pressed with no points, and reloaded after it is dismissed.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorrinor.Navyphotosuits.R;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout cropLayout, rootLayout,closeLayout;
    private Bitmap image;
    private ImageView showImage, resultImage,closeViewIcon;
    /**
     * screenWidth and screenHeight are display pixels and size the cropImage canvas. imageWidth
     * and imageHeight end up as the fitted size chosen in onCreate.
     */
    private int screenHeight, imageWidth,imageHeight,screenWidth;
    // The box the photo is fitted into, set in onCreate.
    private int maxWidth, maxHeight;
    /**
     * Stays 0 until the first rotate tap sets it to 90.
     */
    int rotation;
    private RelativeLayout doneLayout;

    private ImageView rotateIcon;
    private TextView rotateLabel;
    private LinearLayout rotateButton;
    private RelativeLayout backLayout;
    private LinearLayout resetButton;
    private LinearLayout cancelButton;
    private ImageView resetIcon;
    private TextView resetLabel;
    private ImageView doneIcon;
    private TextView doneLabel;
    private CropView cropView;
    private InterstitialAd interstitialAd;
    /**
     * savingDialog is created and dismissed inside saveCroppedImage. progressHud is built in
     * onCreate and shown during that method's countdown.
     */
    private ProgressDialog savingDialog;
    KProgressHUD progressHud;


    public FreeCropActivity() {
        rotation = 0;
    }


    /**
     * The rotation matrix makes createBitmap return the bounding box of the turned image, so a
     * quarter turn swaps the sides: 400x300 becomes 300x400. filter true smooths the resampling.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The mask is the size of v. Image pixels are kept inside the traced path, or outside it as
     * CropView.isCropInside() says, with a 40 px blurred edge.
     */
    private Bitmap createMaskBitmap(View v) {
        // ARGB_8888 keeps the alpha channel that the Porter-Duff step below relies on. The size
        // comes from v, not from the image, so areas the image does not cover stay transparent.
        Bitmap mask = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path p = new Path();

        // No moveTo is issued, so the path starts at (0,0) and the first lineTo runs from the
        // top-left corner to the first traced point. With no points the path is empty: SRC_IN then
        // leaves nothing, while SRC_OUT keeps the whole image.
        for (int i = 0; i < CropView.points.size(); i++) {
            p.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }

        // The default fill style fills the area the points enclose, and the blur filter softens
        // the alpha at its edge.
        canvas.drawPath(p, paint);

        // SRC_IN keeps the image only where the path left alpha, SRC_OUT only where it left none,
        // so the blur feathers the crop edge.
        paint.setXfermode(new PorterDuffXfermode(CropView.isCropInside() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));

        canvas.drawBitmap(this.image, 0.0f, 0.0f, paint);
        return mask;
    }

    private void createInterstitialAd(Context context) {
        // The placement id comes from the InterstitialAd string resource, and the activity itself
        // is passed as the context.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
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
                // Once the ad is closed, another one is asked for through loadAd.
                FreeCropActivity.this.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
    }


    /**
     * Looks up the views of activity_free_crop. It must run before resetCropView, which writes to
     * cropLayout.
     */
    private void bindViews() {
        this.cropLayout = (RelativeLayout) findViewById(R.id.crop_it);
        this.resetButton = (LinearLayout) findViewById(R.id.reset);
        this.resetButton.setOnClickListener(this);
        this.cancelButton = (LinearLayout) findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        this.closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        this.closeLayout.setOnClickListener(this);
        this.closeViewIcon = (ImageView) findViewById(R.id.CloseView);
        this.showImage = (ImageView) findViewById(R.id.show);
        this.resultImage = (ImageView) findViewById(R.id.our_image);
        this.rotateButton = (LinearLayout) findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        // INVISIBLE still lays the view out, so its width and height are measured. Done makes it
        // visible before the mask is built from that size.
        this.rootLayout.setVisibility(View.INVISIBLE);
        this.resetLabel = (TextView) findViewById(R.id.tv_reset);
        this.resetIcon = (ImageView) findViewById(R.id.iv_reset);
        this.doneLabel = (TextView) findViewById(R.id.tv_done);
        this.doneIcon = (ImageView) findViewById(R.id.iv_done);
        this.rotateLabel = (TextView) findViewById(R.id.tv_rotate);
        this.rotateIcon = (ImageView) findViewById(R.id.iv_rotate);
    }


    private void saveCroppedImage() {
        // Shows the HUD and waits 1.5 s on the countdown, whose onTick does nothing. It then swaps
        // the HUD for a saving dialog.
        this.progressHud.setLabel("Ads Show").show();

        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                FreeCropActivity.this.savingDialog = ProgressDialog.show(FreeCropActivity.this, "Please Wait", "Image is saving");
                // This Handler is created on the main thread, so the runnable runs there 100 ms
                // later, after the saving dialog has had a chance to appear.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The mask result overwrites the shared AppInfo.appIcon, which is how
                        // ImageActivity gets the cropped image. The preview is then cleared and a
                        // new CropView is built from the unchanged fitted image.
                        AppInfo.appIcon = FreeCropActivity.this.createMaskBitmap(FreeCropActivity.this.rootLayout);
                        FreeCropActivity.this.startActivity(new Intent(FreeCropActivity.this, ImageActivity.class));
                        FreeCropActivity.this.resultImage.setImageBitmap(null);
                        FreeCropActivity.this.resetCropView();
                        FreeCropActivity.this.savingDialog.dismiss();
                    }
                }, 100);
                // Runs right after the runnable is scheduled, so the HUD is gone before the 100 ms
                // runnable fires.
                FreeCropActivity.this.progressHud.dismiss();
            }
        }.start();

    }

    /**
     * Sizes the crop area to the image's pixel size and replaces its CropView with a fresh one.
     */
    private void resetCropView() {
        RelativeLayout.LayoutParams cropLayoutParms = (RelativeLayout.LayoutParams) this.cropLayout.getLayoutParams();
        cropLayoutParms.height = this.image.getHeight();
        cropLayoutParms.width = this.image.getWidth();
        this.cropLayout.setLayoutParams(cropLayoutParms);
        this.cropView = new CropView(this, this.image);
        // removeAllViews drops the previous CropView, so only the new one is shown.
        this.cropLayout.removeAllViews();
        this.cropLayout.addView(this.cropView);

    }

    private void loadAd() {
        // loadAd() is called only when isAdLoaded() is false; showAd calls show() only when it is true.
        if (this.interstitialAd != null && !this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }
    }


    /**
     * keepInside true keeps the image inside the path (SRC_IN); false keeps only what lies outside it
     * (SRC_OUT).
     */
    public void cropImage(boolean keepInside) {

        // The canvas is screen-sized rather than image-sized, with the image drawn at the origin,
        // so anything to the right of or below the image stays transparent.
        Bitmap cropBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, this.image.getConfig());
        Canvas canvas = new Canvas(cropBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());

        canvas.drawPath(path, paint);

        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(this.image, 0.0f, 0.0f, paint);
        // Only the preview is set here; saveCroppedImage builds its own mask bitmap for the saved
        // result.
        this.resultImage.setImageBitmap(cropBitmap);
    }

    public void showAd() {
        // Does nothing when no ad has loaded yet.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and lout_back both just finish, with no result set.
            case R.id.cancel:
                finish();
                return;
            case R.id.closeView:
                // Hides closeLayout only; the crop state is untouched.
                this.closeLayout.setVisibility(View.GONE);
                return;
            case R.id.rotate:
                // rotation is always set to 90, so each tap turns the current image a further 90
                // degrees. A turned image that leaves the fit box is shrunk back into it. The crop
                // is reset because the old points belong to the old orientation.
                this.rotation = 90;
                this.image = rotateBitmap(this.image, (float) this.rotation);
                if (this.image.getWidth() > maxWidth || this.image.getHeight() > maxHeight) {
                    this.image = BitmapUtils.resizeBitmap(this.image, maxWidth, maxHeight);
                }
                // Clearing the preview stops an image cropped in the old orientation from staying
                // on screen.
                this.resultImage.setImageBitmap(null);
                resetCropView();
                return;
            case R.id.reset:
                // Clears the preview and rebuilds the CropView from the current, possibly rotated,
                // image.
                this.resultImage.setImageBitmap(null);
                resetCropView();
                return;
            case R.id.lout_back:
                finish();
                return;
            case R.id.lout_done:

                // rootLayout is made visible before the empty check, so it stays visible even when
                // nothing is cropped.
                this.rootLayout.setVisibility(View.VISIBLE);
                // No traced points means nothing is cropped. The user is prompted, an ad that has
                // already loaded is shown, and a new load starts if none is loaded.
                if (CropView.points.size() == 0) {
                    Snackbar snackBar = Snackbar.make(this.rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackBar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackBar.show();
                    showAd();
                    loadAd();
                    return;
                }

                // cropImage receives the same CropView flag that createMaskBitmap reads, so the
                // preview and the saved mask agree.
                boolean keepInside = CropView.isCropInside();

                System.out.println("boolean_value" + keepInside);
                cropImage(keepInside);
                saveCroppedImage();

                return;
            default:
                return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop);
        // The ad is created before loadAd is called, since loadAd does nothing while
        // interstitialAd is null.
        createInterstitialAd(this);
        loadAd();

        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        // The source arrives through the static AppInfo.appIcon, and saveCroppedImage later
        // overwrites that field with the crop result.
        this.image = AppInfo.appIcon;

        bindViews();


        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // For example, with density 3 on a 1080x2160 screen, maxWidth is 1080 - 3 = 1077 and
        // maxHeight is 2160 - 180 = 1980.
        maxWidth = screenWidth - (int) (1.0f * density);
        maxHeight = screenHeight - (int) (60.0f * density);

        // The comparison is strict: an image that already reaches the box on either side takes the
        // shrink branch. That branch's loop then runs zero times and only rescales the image to
        // its own size.
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            // Grows by 10% a step while the next step still fits the box, with casts truncating.
            // For example, 500 becomes 550, 605, 665, 731, 804, 884, 972 and then 1069, where it
            // stops, since 1175 would pass 1077.
            while ((int) (imageWidth * 1.1d) <= maxWidth && (int) (imageHeight * 1.1d) <= maxHeight) {
                imageWidth = (int) (((double) imageWidth) * 1.1d);
                imageHeight = (int) (((double) imageHeight) * 1.1d);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            this.image = Bitmap.createScaledBitmap(this.image, imageWidth, imageHeight, true);
        } else {
            // Shrinks by 10% a step until both sides fit, truncating each time. For example,
            // 2000x1500 in a 1077x1980 box takes six steps: 1800x1350, 1620x1215, 1458x1093,
            // 1312x983, 1180x884 and 1062x795.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth = (int) (((double) imageWidth) * 0.9d);
                imageHeight = (int) (((double) imageHeight) * 0.9d);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            this.image = Bitmap.createScaledBitmap(this.image, imageWidth, imageHeight, true);
        }

        System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);

        // The crop area is built only after scaling, so it takes the fitted size.
        this.resetCropView();


        // Back and Done are bound here rather than in bindViews, and both route to onClick.
        backLayout = (RelativeLayout) findViewById(R.id.lout_back);
        doneLayout = (RelativeLayout) findViewById(R.id.lout_done);
        backLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass call.
        super.onDestroy();
    }
}
