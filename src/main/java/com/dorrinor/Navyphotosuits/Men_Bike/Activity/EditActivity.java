/*
 * Runs a photo-editing screen that shows a source bitmap taken from AppInfo.appIcon over a
 * swappable background and lets the user adjust brightness, apply effects, add image and text
 * stickers, erase and save. Tool tabs route clicks through onClick, which tints the chosen tab and
 * then either opens its panel through showBottomBar or starts another activity. That activity's
 * result comes back through onActivityResult, keyed by request code. Stickers are StickerView
 * children of canvasFrame, tracked in stickerViews, with one currentSticker that can be in edit
 * mode. Saving clears that edit mode, renders canvasFrame to a bitmap, writes it as a JPEG and
 * opens ShareActivity, while Facebook rewarded and interstitial ads loaded in onCreate are shown
 * around the save. Several bitmaps and results pass between screens through public static fields.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import adapter.BackgroundAdapter;
import adapter.EffectAdapter;
import adapter.StickerAdapter;
import colordialog.ColorDialogBuilder;
import colordialog.ColorDialogListener;
import colorpicker.ColorPickerStyle;
import colorpicker.ColorSelectListener;
import app.config.AppInfo;
import listener.EditModeListener;
import model.BackgroundItem;
import sticker.StickerView;
import touch.ImageTouchListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorrinor.Navyphotosuits.R;
import com.dorrinor.Navyphotosuits.Splash_Exit.activity.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click listener for every tool tab, the color and gallery buttons and the back
 * and save buttons, dispatching on view id in onClick.
 */
public class EditActivity extends AppCompatActivity implements OnClickListener {
    private RelativeLayout backButton;
    private RelativeLayout saveButton;
    private RelativeLayout galleryButton;
    private RelativeLayout colorButton;
    /**
     * Created in onCreate by loadInterstitialAd; in this class it is shown only from the rewarded
     * ad's error callback, and a new one is loaded whenever it is dismissed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created and first loaded in onCreate; shown after each save attempt and then loaded again.
     */
    private RewardedVideoAd rewardedAd;

    /**
     * Built by buildBackgroundBitmap from sourceBitmap in onCreate and again when the eraser
     * returns; thumbBitmap holds its horizontal mirror image.
     */
    private Bitmap mergedBitmap;
    private Bitmap thumbBitmap;
    private ImageView galleryImage;
    private FrameLayout canvasFrame;
    private boolean isSaving;

    // Source image width & height
    private int imageWidth;
    private int imageHeight;

    /**
     * The image being edited, a public static shared with other screens. onCreate copies it from
     * AppInfo.appIcon, and showSourceImage pushes it into galleryImage on create, on every resume
     * and after the eraser returns, so whatever this field holds at those moments is what the
     * screen shows.
     */
    public static Bitmap sourceBitmap;

    private LinearLayout bottomBar;
    private LinearLayout stickerButton;
    private LinearLayout brightnessButton;
    private LinearLayout backgroundButton;
    private LinearLayout textButton;
    private LinearLayout effectButton;
    private LinearLayout eraserButton;

    private Animation bottomAnimation;

    private LinearLayout stickerLayout;
    private HorizontalListView stickerList;

    private LinearLayout brightnessLayout;
    private SeekBar brightnessSeekBar;
    private LinearLayout backgroundLayout;
    private HorizontalListView backgroundList;

    private LinearLayout effectLayout;
    private HorizontalListView effectList;

    /**
     * Every sticker added to canvasFrame, image or text, in the order added; entries are removed
     * on delete and moved to the end on bring-to-front.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private ArrayList<Integer> stickerResIds = new ArrayList<>();
    /**
     * The sticker most recently made current; clearSelection only turns its edit mode off and
     * leaves this reference in place.
     */
    private StickerView currentSticker;

    /**
     * Row-major 4x5 color matrix that starts as the identity. setBrightness writes one offset into
     * entries 4, 9 and 14, the constant terms of the red, green and blue rows, so an offset of 20
     * adds 20 to each of those channels, with results clamped to 0..255 by the filter. The same
     * array is reused, so each new value replaces the previous offset instead of adding to it.
     */
    public float[] colorMatrix = new float[]{
            1, 0, 0, 0, 0, //RED
            0, 1, 0, 0, 0, //GREEN
            0, 0, 1, 0, 0, //BLUE
            0, 0, 0, 1, 0 //ALPHA
    };

    private ImageView effectIcon;
    private ImageView brightnessIcon;
    private ImageView backgroundIcon;
    private ImageView stickerIcon;
    private ImageView eraserIcon;
    private ImageView textIcon;
    private TextView effectLabel;
    private TextView brightnessLabel;
    private TextView backgroundLabel;
    private TextView stickerLabel;
    private TextView eraserLabel;
    private TextView textLabel;

    private ImageView backgroundImage;
    ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    private BackgroundAdapter backgroundAdapter;

    private EffectAdapter effectAdapter;

    /**
     * Filled with 18 copies of one thumbnail by setupEffects; the list size is what decides which
     * effect positions can be tapped.
     */
    private ArrayList<Integer> effectThumbIds = new ArrayList<>();
    KProgressHUD progressHud;

    /**
     * Set on each save: savedImagePath gets the absolute path of the written JPEG and savedBitmap
     * the captured frame, both as public statics readable from other classes.
     */
    public static String savedImagePath;
    public static Bitmap savedBitmap;
    /**
     * Resource id of the sticker most recently tapped in the sticker list.
     */
    public static int selectedStickerRes;

    /**
     * Builds the rewarded video ad from the R.string.HomeActivity_ReardAD placement id and
     * attaches its listener; loading is started separately by preloadRewardedAd. If the rewarded
     * ad reports an error, the interstitial is shown if one is already loaded and a new
     * interstitial load is requested, so a failed rewarded ad falls back to an interstitial.
     */
    private void loadRewardedAd(Context context) {
        rewardedAd = new RewardedVideoAd(context, getResources().getString(R.string.HomeActivity_ReardAD));
        rewardedAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                EditActivity.this.showInterstitialAd();
                EditActivity.this.requestInterstitialAd();
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onRewardedVideoClosed() {
            }
            @Override
            public void onRewardedVideoCompleted() {
            }
            @Override
            public void onRewardedVideoActivityDestroyed() {
            }
        });
    }

    /**
     * Turns a value centred on 100 into a channel offset: brightness 100 gives 0, 50 gives -50 and
     * 150 gives +50. The new ColorMatrixColorFilter is set on galleryImage and replaces any color
     * filter already set on it.
     */
    private void setBrightness(ImageView img, int brightness) {
        float brightscale = brightness - 100;
        // Offset the red, green and blue channels
        this.colorMatrix[4] = brightscale;
        this.colorMatrix[9] = brightscale;
        this.colorMatrix[14] = brightscale;
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
        galleryImage.setColorFilter(colorFilter);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * is switched on. view must not be null, since it is dereferenced right away.
     */
    private void setCurrentSticker(StickerView view) {
        if (currentSticker != null) currentSticker.setInEdit(false);
        currentSticker = view;
        currentSticker.setInEdit(true);
    }

    /**
     * Creates a bitmap 80% as wide and 70% as tall as the source and draws the whole source scaled
     * into a rectangle 90% of the source size, so the right and bottom parts of the drawn image
     * fall outside the bitmap and are cut off. For a 1000x800 source the bitmap is 800x560 and the
     * image is drawn into 900x720. The casts truncate, so a source under 2 pixels in either
     * dimension gives a zero size and createBitmap throws.
     */
    private Bitmap buildBackgroundBitmap() {
        final Bitmap result = Bitmap.createBitmap((int) ((double) imageWidth * 0.8), (int) ((double) imageHeight * 0.7), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) ((double) imageWidth * 0.9), (int) ((double) imageHeight * 0.9)), new Paint());
        return result;
    }

    /**
     * A pre-scale of -1 on x and 1 on y flips the image horizontally while keeping its size. The
     * result's density is set to DENSITY_DEFAULT (160), so it is scaled as an mdpi bitmap when
     * drawn.
     */
    private Bitmap mirrorBitmap(Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        result.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return result;
    }

    /**
     * Renders the frame and all its children (background image, photo and stickers) into an
     * ARGB_8888 bitmap of the frame's current size. The frame must already be laid out, because a
     * zero width or height makes createBitmap throw.
     */
    private Bitmap captureLayout(final FrameLayout layout) {
        final Bitmap result = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        layout.draw(canvas);
        return result;
    }

    /**
     * Binds the editing canvas, the photo view, the background view and the six tool tabs, and
     * registers this activity as the click listener for the tabs.
     */
    private void bindMainViews() {
        canvasFrame = (FrameLayout)findViewById(R.id.main_frm);
        canvasFrame.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch that reaches the frame's listener turns off the current sticker's edit
                // mode; returning false leaves the event unconsumed, so the frame's own touch
                // handling still runs.
                editModeListener.clearSelection();
                return false;
            }
        });
        galleryImage = (ImageView)findViewById(R.id.gal_img);
        galleryImage.setOnTouchListener(new ImageTouchListener());
        backgroundImage = (ImageView)findViewById(R.id.background_img);
        stickerButton = (LinearLayout)findViewById(R.id.ll_Sticker);
        brightnessButton = (LinearLayout)findViewById(R.id.ll_Brightness);
        backgroundButton = (LinearLayout)findViewById(R.id.ll_Background);
        textButton = (LinearLayout)findViewById(R.id.ll_Text);
        effectButton = (LinearLayout)findViewById(R.id.ll_Effect);
        eraserButton = (LinearLayout)findViewById(R.id.ll_Eraser);
        stickerButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
    }

    /**
     * Turns off edit mode on the current sticker, if any, without clearing the reference. It is
     * called before opening a tool, before saving, after placing an image sticker and on touches
     * on canvasFrame.
     */
    EditModeListener editModeListener = new EditModeListener() {
        @Override
        public void clearSelection() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };

    /**
     * Reads the static sourceBitmap each time, so if that field is replaced elsewhere, the next
     * call here shows the new image.
     */
    private void showSourceImage() {
        galleryImage.setImageBitmap(sourceBitmap);
    }

    /**
     * Binds each bottom panel and wires it right after its views are found, because each setup
     * method uses the fields assigned just before it. setupBackgrounds runs last, once
     * backgroundList and the color and gallery buttons are bound.
     */
    private void bindBottomViews()
    {
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
        brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_bright);
        setupBrightness();
        effectLayout = (LinearLayout) findViewById(R.id.ll_effect);
        effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        setupEffects();
        stickerLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        setupStickers();
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        backgroundList = (HorizontalListView) findViewById(R.id.hlv_background);
        colorButton = (RelativeLayout) findViewById(R.id.lout_color);
        galleryButton = (RelativeLayout) findViewById(R.id.lout_gallery);
        colorButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        setupBackgrounds();
    }

    /**
     * Fills the background list, attaches its adapter and handles taps: the tapped position is
     * marked as selected in the adapter, and the item's background resource is applied to
     * backgroundImage.
     */
    private void setupBackgrounds() {
        populateBackgrounds();
        backgroundAdapter = new BackgroundAdapter(this, backgroundItems);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Update the selected background position
                backgroundAdapter.setSelectedPosition(position);
                backgroundAdapter.notifyDataSetChanged();
                // Clearing the background first and then setting the resource replaces any earlier
                // choice, including a picked color or a gallery photo.
                int bckgrndRes = backgroundItems.get(position).getBackgroundRes();
                backgroundImage.setBackground(null);
                backgroundImage.setBackgroundResource(bckgrndRes);
            }
        });
    }

    /**
     * Appends fourteen BackgroundItem resource pairs, the first pairing R.drawable.none with
     * R.drawable.trans; list positions follow this order. Each call appends again, so it is run
     * once, from setupBackgrounds.
     */
    private void populateBackgrounds() {
        backgroundItems.add(new BackgroundItem(R.drawable.none, R.drawable.trans));
        backgroundItems.add(new BackgroundItem(R.drawable.th_1, R.drawable.bg_1));
        backgroundItems.add(new BackgroundItem(R.drawable.th_2, R.drawable.bg_2));
        backgroundItems.add(new BackgroundItem(R.drawable.th_3, R.drawable.bg_3));
        backgroundItems.add(new BackgroundItem(R.drawable.th_5, R.drawable.bg_5));
        backgroundItems.add(new BackgroundItem(R.drawable.th_6, R.drawable.bg_6));
        backgroundItems.add(new BackgroundItem(R.drawable.th_7, R.drawable.bg_7));
        backgroundItems.add(new BackgroundItem(R.drawable.th_8, R.drawable.bg_8));
        backgroundItems.add(new BackgroundItem(R.drawable.th_9, R.drawable.bg_9));
        backgroundItems.add(new BackgroundItem(R.drawable.th_10, R.drawable.bg_10));
        backgroundItems.add(new BackgroundItem(R.drawable.th_11, R.drawable.bg_11));
        backgroundItems.add(new BackgroundItem(R.drawable.th_12, R.drawable.bg_12));
        backgroundItems.add(new BackgroundItem(R.drawable.th_13, R.drawable.bg_13));
        backgroundItems.add(new BackgroundItem(R.drawable.th_14, R.drawable.bg_14));
    }

    /**
     * Builds 18 effect entries, attaches the adapter and maps each tapped position to an effect
     * call on galleryImage, after marking that position as selected in the adapter.
     */
    private void setupEffects() {
        for (int i = 0; i < 18; i++) {
            effectThumbIds.add(R.mipmap.theme_thumb);
        }
        effectAdapter = new EffectAdapter(this, effectThumbIds);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Update the selected effect position
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Position n calls ImageEffects.applyEffectN on galleryImage; with 18 items in the
                // list, taps produce positions 0 through 17.
                if (position == 0) {
                    ImageEffects.applyEffect0(galleryImage);
                } else if (position == 1) {
                    ImageEffects.applyEffect1(galleryImage);
                } else if (position == 2) {
                    ImageEffects.applyEffect2(galleryImage);
                } else if (position == 3) {
                    ImageEffects.applyEffect3(galleryImage);
                } else if (position == 4) {
                    ImageEffects.applyEffect4(galleryImage);
                } else if (position == 5) {
                    ImageEffects.applyEffect5(galleryImage);
                } else if (position == 6) {
                    ImageEffects.applyEffect6(galleryImage);
                } else if (position == 7) {
                    ImageEffects.applyEffect7(galleryImage);
                } else if (position == 8) {
                    ImageEffects.applyEffect8(galleryImage);
                } else if (position == 9) {
                    ImageEffects.applyEffect9(galleryImage);
                } else if (position == 10) {
                    ImageEffects.applyEffect10(galleryImage);
                } else if (position == 11) {
                    ImageEffects.applyEffect11(galleryImage);
                } else if (position == 12) {
                    ImageEffects.applyEffect12(galleryImage);
                } else if (position == 13) {
                    ImageEffects.applyEffect13(galleryImage);
                } else if (position == 14) {
                    ImageEffects.applyEffect14(galleryImage);
                } else if (position == 15) {
                    ImageEffects.applyEffect15(galleryImage);
                } else if (position == 16) {
                    ImageEffects.applyEffect16(galleryImage);
                } else if (position == 17) {
                    ImageEffects.applyEffect17(galleryImage);
                } else if (position == 18) {
                    ImageEffects.applyEffect18(galleryImage);
                }
            }
        });
    }

    /**
     * Every progress change, from the user or from code, maps progress p to setBrightness(p + 50).
     * Progress 50 leaves colors unchanged, 0 darkens each channel by 50 and 100 brightens each by
     * 50.
     */
    private void setupBrightness() {
        brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBrightness(galleryImage, progress + 50);
            }
        });
    }

    /**
     * Starts a load only when an ad object exists and nothing is loaded yet, so repeated calls
     * while an ad is ready do nothing.
     */
    private void preloadRewardedAd() {
        if (rewardedAd != null && !rewardedAd.isAdLoaded()) {

            rewardedAd.loadAd();
        }
    }

    /**
     * Shows the ad only if loading has finished; otherwise the call does nothing, so a save is
     * never held up waiting for an ad.
     */
    public void showRewardedAd() {
        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        }
    }
    /**
     * Shows the bar and hides all four panels, then plays the bottom_to_top animation. The caller
     * makes its own panel visible afterwards, which leaves exactly one panel showing.
     */
    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        brightnessLayout.setVisibility(View.GONE);
        effectLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        bottomBar.startAnimation(bottomAnimation);
    }

    /**
     * Fills the sticker list and attaches its adapter. Each tap creates a new StickerView from the
     * tapped resource, adds it to canvasFrame and stickerViews, makes it current and hides the
     * bottom bar.
     */
    private void setupStickers() {
        populateStickers();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each tap adds a new sticker, so tapping the same item twice gives two separate
                // copies.
                StickerView sticker = new StickerView(EditActivity.this);
                selectedStickerRes = stickerResIds.get(position);
                sticker.setImageResource(selectedStickerRes);
                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        // Removes the sticker from both the tracking list and the frame, so it no
                        // longer appears in a saved capture.
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // Same hand-off as setCurrentSticker; currentSticker is already set at
                        // this point because each new sticker is made current as soon as it is
                        // added.
                        currentSticker.setInEdit(false);
                        currentSticker = view;
                        currentSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView view) {
                        // Moves the view to the end of stickerViews unless it is already last; for
                        // the list [a, b, c], bringing a forward gives [b, c, a]. Only this list
                        // is reordered here.
                        int position = stickerViews.indexOf(view);
                        if (position == stickerViews.size() - 1) return;
                        StickerView sticker = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                });
                // Add the new sticker view to the container
                LayoutParams stickerParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                LayoutParams drawParams = new LayoutParams(200, 200, Gravity.CENTER);
                sticker.setLayoutParams(drawParams);
                canvasFrame.addView(sticker, stickerParams);
                stickerViews.add(sticker);
                setCurrentSticker(sticker);
                // The bar is hidden once a sticker is placed. The clearSelection call right after
                // setCurrentSticker leaves the new sticker current but with edit mode off.
                bottomBar.setVisibility(View.GONE);
                editModeListener.clearSelection();
            }
        });
    }

    /**
     * Appends 19 sticker resource ids; a tapped list position maps to its id through
     * stickerResIds. Like populateBackgrounds, it appends on every call.
     */
    private void populateStickers() {
        // Add all available sticker images
        stickerResIds.add(R.mipmap.st1);
        stickerResIds.add(R.mipmap.st2);
        stickerResIds.add(R.mipmap.st3);
        stickerResIds.add(R.mipmap.st4);
        stickerResIds.add(R.mipmap.st5);
        stickerResIds.add(R.mipmap.st7);
        stickerResIds.add(R.mipmap.st8);
        stickerResIds.add(R.mipmap.st9);
        stickerResIds.add(R.mipmap.st10);
        stickerResIds.add(R.mipmap.st11);
        stickerResIds.add(R.mipmap.st12);
        stickerResIds.add(R.mipmap.st13);
        stickerResIds.add(R.mipmap.st14);
        stickerResIds.add(R.mipmap.st15);
        stickerResIds.add(R.mipmap.st16);
        stickerResIds.add(R.mipmap.st17);
        stickerResIds.add(R.mipmap.st18);
        stickerResIds.add(R.mipmap.st19);
        stickerResIds.add(R.mipmap.st20);

    }

    /**
     * Shows a progress HUD, waits 1.5 seconds, then captures canvasFrame, saves it and opens
     * ShareActivity on success or shows a toast on failure. Afterwards it shows a loaded rewarded
     * ad, starts the next ad load and dismisses the HUD. The onTick callback is empty, so only the
     * delay matters.
     */
    private void saveAndShare() {

        progressHud.setLabel("Ads Show").show();
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Runs on the thread that started the timer once the 1.5 seconds have passed,
                // capturing the frame as it is at that moment.
                savedBitmap = captureLayout(canvasFrame);
                if (saveImageToCache(savedBitmap)) {
                    Intent i = new Intent(EditActivity.this, ShareActivity.class);
                    // Request code 1025 is handled in onActivityResult, which closes this screen
                    // with RESULT_OK when ShareActivity returns RESULT_OK.
                    startActivityForResult(i, 1025);
                } else {
                    Toast.makeText(EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                }
                // This runs whether or not the save succeeded.
                showRewardedAd();
                preloadRewardedAd();
                progressHud.dismiss();
            }
        }.start();

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named AppInfo.appName at the root of
     * external storage. JPEG has no alpha channel, so transparent areas of the capture are not
     * kept. Returns whether the file was written.
     */
    private boolean saveImageToCache(Bitmap result) {
        isSaving = true;
        Log.v("TAG", "saveImageInCache is called");
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appName);
        // mkdirs also creates any missing parent folders. Its result is ignored, so a failure
        // shows up as an exception from FileOutputStream and a false return.
        dir.mkdirs();//recursive
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the later write replaces the earlier file.
        @SuppressLint("SimpleDateFormat") String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File outFile = new File(dir, fileName);
        outFile.renameTo(outFile);
        String path = "file://" + sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appName + "/" + fileName;
        savedImagePath = sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appName + "/" + fileName;
        Log.d("cache uri=", path);
        try {
            FileOutputStream outputStream = new FileOutputStream(outFile);
            result.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The media scanner broadcast asks the system to index the new file so that gallery
            // apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only builds the ad and its listener; loading starts with requestInterstitialAd. A dismissed
     * ad triggers a new load, so one can be ready for the next display.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                EditActivity.this.requestInterstitialAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
    }


    /**
     * Shows the interstitial only if it has finished loading; otherwise the call does nothing.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Starts a load only when no ad is loaded yet, so calls made while one is ready do nothing.
     */
    private void requestInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Dispatches returning results by request code: 1 from EraseActivity, 7 from AddTextActivity,
     * 100 from the gallery picker and 1025 from ShareActivity. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Rebuilds the derived bitmaps from the static sourceBitmap and shows it
                    // again.
                    mergedBitmap = buildBackgroundBitmap();
                    thumbBitmap = mirrorBitmap(mergedBitmap);
                    showSourceImage();
                    break;
                case 7:
                    /**
                     * Add the text as a sticker to the layout
                     */
                    StickerView sticker = new StickerView(this);
                    // Takes the text image from AddTextActivity's static textBitmap, which has to
                    // be set before that screen returns RESULT_OK.
                    sticker.setBitmap(AddTextActivity.textBitmap);
                    LayoutParams stickerParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    canvasFrame.addView(sticker, stickerParams);
                    stickerViews.add(sticker);
                    sticker.setInEdit(true);
                    setCurrentSticker(sticker);
                    // Same delete, select and bring-to-front handling as for image stickers added
                    // in setupStickers.
                    sticker.setOperationListener(new StickerView.StickerOperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(sticker);
                            canvasFrame.removeView(sticker);
                        }

                        @Override
                        public void onSelect(StickerView view) {
                            currentSticker.setInEdit(false);
                            currentSticker = view;
                            currentSticker.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(StickerView view) {
                            int position = stickerViews.indexOf(view);
                            if (position == stickerViews.size() - 1) return;
                            StickerView sticker = (StickerView) stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(), sticker);
                        }
                    });
                    break;

                case 100:
                    // getData is the content Uri of the chosen image; the assert takes effect only
                    // when assertions are enabled.
                    Uri choosedPic = imageReturnedIntent.getData();
                    try {
                        assert choosedPic != null;
                        InputStream stream = getContentResolver().openInputStream(choosedPic);
                        // The decoded photo overwrites AppInfo.appIcon, the same field onCreate
                        // reads as the source image, and here it is used only as the background.
                        AppInfo.appIcon = BitmapFactory.decodeStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    BitmapDrawable bd = new BitmapDrawable(getResources(), AppInfo.appIcon);
                    backgroundImage.setBackground(null);
                    backgroundImage.setBackground(bd);


                    break;

                default:
                    break;
            }


        }
        // Checked separately from the switch above: code 1025 means ShareActivity returned
        // RESULT_OK, so this screen also reports RESULT_OK and closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1025:
                    setResult(RESULT_OK);
                    finish();

                    break;

                default:
                    break;
            }

        }
    }
    /**
     * Delegates to the default, so back finishes the activity the same way as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Handles the back, save, color and gallery buttons and the six tool tabs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lout_back:

                finish();
                break;
            case R.id.lout_save:
                // Edit mode is turned off before the capture so that the sticker is not in edit
                // mode when the frame is rendered. Any running bar animation is cleared before the
                // bar is hidden.
                editModeListener.clearSelection();
                bottomBar.clearAnimation();
                bottomBar.setVisibility(View.GONE);
                saveAndShare();
                break;
            case R.id.lout_color:
                // Only the OK button changes anything: the chosen color replaces whatever
                // background is set, while the live selection callback and cancel do nothing.
                ColorDialogBuilder
                        .create(this)
                        .setTitle("Choose color")
                        .setColor(getResources().getColor(R.color.blue))
                        .setStyle(ColorPickerStyle.ColorPickerFlower.FLOWER)
                        .setColumns(12)
                        .setColorSelectListener(new ColorSelectListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorDialogListener() {
                            @Override
                            public void onColorChosen(DialogInterface colorDialog, int colorValue, Integer[] objectPram) {
                                // Setting the resource to 0 removes the background drawable before
                                // the solid color is applied.
                                backgroundImage.setBackgroundResource(0);
                                backgroundImage.setBackgroundColor(colorValue);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .build()
                        .show();
                break;
            case R.id.lout_gallery:
                /**
                 * For Gallery
                 */
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 100);
                break;

            // Each tool tab tints its own icon and label color_gray and the other five white.
            // Background, Sticker, Brightness and Effect also open their panel through
            // showBottomBar, while Text and Eraser start activities.
            case R.id.ll_Background:
                editModeListener.clearSelection();
                showBottomBar();
                backgroundLayout.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                backgroundLabel.setTextColor(getResources().getColor(R.color.color_gray));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));

                break;

            case R.id.ll_Sticker:
                editModeListener.clearSelection();
                showBottomBar();
                stickerLayout.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                stickerLabel.setTextColor(getResources().getColor(R.color.color_gray));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.ll_Brightness:
                editModeListener.clearSelection();
                showBottomBar();
                brightnessLayout.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                brightnessLabel.setTextColor(getResources().getColor(R.color.color_gray));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.ll_Text:
                editModeListener.clearSelection();
                bottomBar.setVisibility(View.GONE);
                // AddTextActivity returns through request code 7, where its bitmap becomes a new
                // sticker.
                startActivityForResult(new Intent(this, AddTextActivity.class), 7);
                eraserIcon.setColorFilter(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                textLabel.setTextColor(getResources().getColor(R.color.color_gray));
                break;

            case R.id.ll_Eraser:
                Intent eraseIntent = new Intent(this, EraseActivity.class);
                // EraseActivity returns through request code 1. Unlike the other tabs, this one
                // does not clear the sticker's edit mode or change the bottom bar.
                startActivityForResult(eraseIntent, 1);
                eraserIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                eraserLabel.setTextColor(getResources().getColor(R.color.color_gray));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.ll_Effect:
                editModeListener.clearSelection();
                showBottomBar();
                effectLayout.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.color_gray));
                effectLabel.setTextColor(getResources().getColor(R.color.color_gray));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }
    /**
     * Sets up a full-screen window, binds the views, loads both ad types, reads the source image
     * and prepares the progress HUD.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        // Both bind steps run before the image is shown, because showSourceImage writes into
        // galleryImage, which bindMainViews assigns.
        bindMainViews();
        bindBottomViews();

        loadRewardedAd(this);
        preloadRewardedAd();
        // AppInfo.appIcon has to hold a bitmap before this screen starts; the sizes read here feed
        // buildBackgroundBitmap.
        sourceBitmap = AppInfo.appIcon;
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        mergedBitmap = buildBackgroundBitmap();
        thumbBitmap = mirrorBitmap(mergedBitmap);
        showSourceImage();
        // The tab icons and labels are bound after the panels. onClick uses them, and clicks can
        // only arrive after onCreate has returned.
        backButton = (RelativeLayout) findViewById(R.id.lout_back);
        saveButton = (RelativeLayout) findViewById(R.id.lout_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        eraserLabel = (TextView) findViewById(R.id.txt_eraser);
        backgroundLabel = (TextView) findViewById(R.id.txt_background);
        stickerLabel = (TextView) findViewById(R.id.txt_sticker);
        brightnessLabel = (TextView) findViewById(R.id.txt_brithness);
        textLabel = (TextView) findViewById(R.id.txt_text);
        effectLabel = (TextView) findViewById(R.id.txt_effect);

        textIcon = (ImageView) findViewById(R.id.img_text);
        eraserIcon = (ImageView) findViewById(R.id.img_eraser);
        effectIcon = (ImageView) findViewById(R.id.img_effect);
        brightnessIcon = (ImageView) findViewById(R.id.img_brithness);
        stickerIcon = (ImageView) findViewById(R.id.img_sticker);
        backgroundIcon = (ImageView) findViewById(R.id.img_background);

        loadInterstitialAd(this);
        requestInterstitialAd();

        // Configured once here and shown by saveAndShare; setCancellable(false) keeps it up until
        // the timer dismisses it.
        progressHud = new KProgressHUD(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    /**
     * Shows the static sourceBitmap again each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSourceImage();
    }

}
