/*
 * Hosts an eraser screen for the bitmap held in EditActivity.sourceBitmap. Once the main layout
 * has been measured, loadBitmap resizes that bitmap to it and stacks two EraseView instances: a
 * green-tinted copy underneath and the editable one on top. Tool buttons routed through onClick
 * switch the top view between numbered modes. They also move touch handling between that view and
 * a layout-level ImageTouchListener, and show the seek bar panel each tool needs. The seek bar
 * listeners write offset, radius and threshold straight into eraseView, so loadBitmap must have
 * run before they fire. Save writes eraseView's final bitmap back to the same static field and
 * returns RESULT_OK.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.R;

import touch.ImageTouchListener;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoButton;
    private LinearLayout thresholdLayout;
    private SeekBar autoOffsetSeekBar;
    private TextView autoLabel;
    private ImageView autoIcon;
    private ImageView backButton;
    private FrameLayout bootLayer;
    /**
     * The editable top layer. It is created in loadBitmap, so it is null until the posted load
     * runs. The seek bar listeners and most click cases dereference it.
     */
    private EraseView eraseView;
    /**
     * Tinted copy drawn beneath eraseView. It is kept GONE except by the restore tool, the only
     * case that makes it visible.
     */
    private EraseView overlayView;
    public LinearLayout manualButton;
    /**
     * offsetSeekBar and autoOffsetSeekBar are given one shared listener, so either bar sets the
     * same eraseView offset.
     */
    private SeekBar offsetSeekBar;
    private TextView manualLabel;
    private ImageView manualIcon;

    private RelativeLayout mainLayout;
    private ImageView redoButton;
    private LinearLayout offsetLayout;

    public LinearLayout restoreButton;
    private TextView restoreLabel;
    private ImageView restoreIcon;
    private RelativeLayout saveButton;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private ImageView undoButton;
    public LinearLayout zoomButton;
    private TextView zoomLabel;
    private ImageView zoomIcon;

    /**
     * Runs from the Runnable posted in bindViews. Both layers are built as fresh instances, and
     * removeAllViews below drops whatever mainLayout held before.
     */
    private void loadBitmap(Bitmap bitmap) {
        this.eraseView = new EraseView(this);
        this.overlayView = new EraseView(this);
        // The bitmap is resized to mainLayout's measured size, and the tinted overlay is built
        // from the resized bitmap so the two layers line up pixel for pixel.
        Bitmap correctBitmap = BitmapUtils.resizeBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight());
        this.eraseView.setImageBitmap(correctBitmap);
        this.overlayView.setImageBitmap(createTintedBitmap(correctBitmap));
        this.eraseView.setTouchEnabled(false);
        this.eraseView.setMODE(0);
        this.eraseView.invalidate();
        // Where the progress actually changes, these calls go through the listeners set in
        // bindViews, which now see the new eraseView: offset 500 - 300 = 200, radius 18 + 10 = 28,
        // threshold 20 + 10 = 30.
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Child order sets the drawing order: overlayView is added first and is therefore drawn
        // beneath eraseView. The scale is reset to 1 so both layers start unscaled.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(this.eraseView);
        // Fixes main_rel_parent at the width and height it had when loadBitmap ran.
        relativeLayout.setLayoutParams(params);
        this.overlayView.setMODE(5);
        this.overlayView.setTouchEnabled(false);
        this.eraseView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, since every view is looked up by id. The listeners it
     * attaches reach eraseView, which exists only once the posted loadBitmap has run.
     */
    private void bindViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = (RelativeLayout) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomButton.setOnClickListener(this);
        this.restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreButton.setOnClickListener(this);
        this.autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoButton.setOnClickListener(this);
        this.manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.undoButton.setColorFilter(getResources().getColor(R.color.black));
        this.redoButton.setColorFilter(getResources().getColor(R.color.black));
        this.offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to offset by subtracting 300, so progress 0 gives offset -300 and
                // progress 500 gives 200. The click cases use the inverse, offset + 300, when they
                // sync a bar.
                EraseActivity.this.eraseView.setOffset(progress - 300);
                EraseActivity.this.eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // Posting defers the load until after mainLayout has been laid out, so the getWidth and
        // getHeight calls in loadBitmap return its real size rather than zero.
        this.mainLayout.post(new Runnable() {
            public void run() {
                EraseActivity.this.loadBitmap(EditActivity.sourceBitmap);
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius never falls below 10: progress 0 gives 10, and progress 18 gives 28.
                EraseActivity.this.eraseView.setRadius(progress + 10);
                EraseActivity.this.eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is progress + 10, the same shape as the radius mapping.
                EraseActivity.this.eraseView.setThreshold(seekBar.getProgress() + 10);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.restoreIcon = (ImageView) findViewById(R.id.image_restore);
        this.restoreLabel = (TextView) findViewById(R.id.ttrestore);
        this.zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        this.zoomLabel = (TextView) findViewById(R.id.ttzoom);
        this.autoIcon = (ImageView) findViewById(R.id.image_auto);
        this.autoLabel = (TextView) findViewById(R.id.ttauto);
        this.manualIcon = (ImageView) findViewById(R.id.image_manual);
        this.manualLabel = (TextView) findViewById(R.id.tt_manual);
        this.bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);
        // Called last because it needs the icon and label views found just above; before those
        // lookups the fields would still be null.
        resetToolColors();
    }

    /**
     * Each tool case calls this first and then shows only the panel it needs: offset for manual
     * and restore, threshold for auto.
     */
    private void hideSeekBars() {
        this.offsetLayout.setVisibility(View.GONE);
        this.thresholdLayout.setVisibility(View.GONE);
    }

    /**
     * Sets all four tool icons and labels to white; the click cases then recolour the selected
     * tool.
     */
    private void resetToolColors() {
        this.manualIcon.setColorFilter(getResources().getColor(R.color.white));
        this.manualLabel.setTextColor(getResources().getColor(R.color.white));
        this.autoIcon.setColorFilter(getResources().getColor(R.color.white));
        this.autoLabel.setTextColor(getResources().getColor(R.color.white));
        this.restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        this.restoreLabel.setTextColor(getResources().getColor(R.color.white));
        this.zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        this.zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }

    // Draws the bitmap with a translucent green layer on top
    public Bitmap createTintedBitmap(Bitmap bitmap) {
        // The copy has the source's size and config. Alpha 90 out of 255 makes the green about 35%
        // opaque. drawPaint floods the whole canvas, so every pixel of the copy is tinted,
        // transparent ones included.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(90);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawPaint(paint);
        return tinted;
    }

    @Override
    public void onClick(final View view) {
        Animation transAnimationFromSeekbar = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
        // Slides from 200 px below to the resting position. The tools with a seek bar panel run it
        // on bootLayer for 500 ms, with fillAfter so the layer stays at the end position.
        Animation transAnimationToSeekbar = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.iv_Auto: {
                resetToolColors();
                hideSeekBars();
                this.autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.autoLabel.setTextColor(getResources().getColor(R.color.color_gray));
                this.manualLabel.setTextColor(getResources().getColor(R.color.white));
                this.restoreLabel.setTextColor(getResources().getColor(R.color.white));
                this.zoomLabel.setTextColor(getResources().getColor(R.color.white));
                this.overlayView.setVisibility(View.GONE);
                // Syncing the bar from the current offset (offset + 300) goes through the shared
                // listener if the value changes. The listener writes back the same offset, so
                // switching tools keeps it.
                this.autoOffsetSeekBar.setProgress(this.eraseView.getOffset() + 300);
                this.thresholdLayout.setVisibility(View.VISIBLE);
                transAnimationToSeekbar.setDuration(500);
                transAnimationToSeekbar.setFillAfter(true);
                this.bootLayer.startAnimation(transAnimationToSeekbar);
                // Drawing tools enable eraseView touch and clear any layout touch listener set by
                // zoom, so touches reach the view.
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                // Auto uses mode 2, manual 1, restore 4 and zoom 0. Zoom's mode is the same as the
                // initial mode set in loadBitmap.
                this.eraseView.setMODE(2);
                this.eraseView.invalidate();
                return;
            }
            case R.id.iv_Back: {
                resetToolColors();
                hideSeekBars();
                this.overlayView.setVisibility(View.GONE);
                // Finishes without setResult, so the caller gets the default RESULT_CANCELED and
                // sourceBitmap is left as it was.
                finish();
                return;
            }
            case R.id.iv_Manual: {
                resetToolColors();
                hideSeekBars();
                this.manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.autoLabel.setTextColor(getResources().getColor(R.color.white));
                this.manualLabel.setTextColor(getResources().getColor(R.color.color_gray));
                this.restoreLabel.setTextColor(getResources().getColor(R.color.white));
                this.zoomLabel.setTextColor(getResources().getColor(R.color.white));
                this.overlayView.setVisibility(View.GONE);
                this.offsetSeekBar.setProgress(this.eraseView.getOffset() + 300);
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraseView.setMODE(1);
                this.eraseView.invalidate();
                this.offsetLayout.setVisibility(View.VISIBLE);
                transAnimationToSeekbar.setDuration(500);
                transAnimationToSeekbar.setFillAfter(true);
                this.bootLayer.startAnimation(transAnimationToSeekbar);
                return;
            }
            case R.id.iv_Redo: {
                // Redo itself runs on the UI thread through runOnUiThread. The worker thread only
                // keeps the non-cancelable dialog up for about 500 ms and then dismisses it.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EraseActivity.this.eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            }
            case R.id.iv_Restore: {
                resetToolColors();
                hideSeekBars();
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.restoreLabel.setTextColor(getResources().getColor(R.color.custom_main));
                this.overlayView.setVisibility(View.VISIBLE);
                this.offsetSeekBar.setProgress(this.eraseView.getOffset() + 300);
                this.offsetLayout.setVisibility(View.VISIBLE);
                transAnimationToSeekbar.setDuration(500);
                transAnimationToSeekbar.setFillAfter(true);
                this.bootLayer.startAnimation(transAnimationToSeekbar);
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraseView.setMODE(4);
                this.eraseView.invalidate();
                this.autoLabel.setTextColor(getResources().getColor(R.color.white));
                this.manualLabel.setTextColor(getResources().getColor(R.color.white));
                this.restoreLabel.setTextColor(getResources().getColor(R.color.color_gray));
                this.zoomLabel.setTextColor(getResources().getColor(R.color.white));
                return;
            }
            case R.id.iv_Zoom: {
                resetToolColors();
                hideSeekBars();
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.zoomLabel.setTextColor(getResources().getColor(R.color.custom_main));
                this.overlayView.setVisibility(View.GONE);
                this.eraseView.setTouchEnabled(false);
                // Among the tools, zoom is the only one that disables eraseView touch and gives
                // mainLayout an ImageTouchListener, so gestures act on the layout instead of the
                // eraser.
                this.mainLayout.setOnTouchListener(new ImageTouchListener());
                this.eraseView.setMODE(0);
                this.eraseView.invalidate();
                this.autoLabel.setTextColor(getResources().getColor(R.color.white));
                this.manualLabel.setTextColor(getResources().getColor(R.color.white));
                this.restoreLabel.setTextColor(getResources().getColor(R.color.white));
                this.zoomLabel.setTextColor(getResources().getColor(R.color.color_gray));
                return;
            }
            case R.id.iv_save: {
                resetToolColors();
                hideSeekBars();
                // The erased result replaces the static source bitmap before finish, so the caller
                // can read it once it receives RESULT_OK.
                EditActivity.sourceBitmap = this.eraseView.getFinalBitmap();
                this.overlayView.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
                return;
            }
            case R.id.iv_Undo: {
                // Same dialog pattern as redo, calling eraseView.undo() instead.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EraseActivity.this.eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_erase);
        bindViews();
    }
}
