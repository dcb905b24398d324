/*
 * Robolectric tests drive EditActivity through its panels: stickers, brightness, backgrounds,
 * text, effects, the eraser round trip and saving. Two private helpers are also reached by
 * reflection. Each test starts the editor with a plain bitmap and then checks pixels by drawing a
 * view into a bitmap. The static helpers here are also imported by the eraser tests.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import static android.graphics.Color.rgb;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.dorrinor.Navyphotosuits.R;
import com.dorrinor.Navyphotosuits.Splash_Exit.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import app.config.AppInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Mid-range channels keep every expected result inside 0..255. Brightness ±50 gives 50..250,
     * and inversion gives 155, 105, 55.
     */
    static final int PHOTO = rgb(100, 150, 200);
    EditActivity edit;
    FrameLayout frame;
    View photo;

    /** Opens the editor as ImageActivity does: the photo in AppInfo.appIcon. */
    void start(Bitmap bitmap) {
        // The editor takes its photo from this static field, so it must be set before the activity
        // is built.
        AppInfo.appIcon = bitmap;
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Runs posted main-thread work before views are looked up and measured.
        idle();
        frame = edit.findViewById(R.id.main_frm);
        photo = edit.findViewById(R.id.gal_img);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap plain(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static Bitmap draw(View v) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static int mid(View v) {
        // Integer halves of the size: a 100 by 100 view is sampled at (50, 50).
        return draw(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    static void touch(View v, int action, float x, float y) {
        // Each event has one pointer and zero times. Dispatching it to a parent lets it pick the
        // child to receive it.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap(View v, float x, float y) {
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_UP, x, y);
    }

    HorizontalListView panel(int tab, int list) {
        // The tab is clicked first so that the list belongs to the panel now shown.
        edit.findViewById(tab).performClick();
        return edit.findViewById(list);
    }

    /** A sticker is added, selected, dragged, unselected by the canvas, and deleted. */
    @Test
    public void stickers() {
        start(plain(100, 100, PHOTO));
        HorizontalListView list = panel(R.id.ll_Sticker, R.id.hlv_sticker);
        assertEquals(19, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        // The new sticker is the third child, index 2.
        assertEquals(3, frame.getChildCount());
        Bitmap st1 = BitmapFactory.decodeResource(edit.getResources(), R.mipmap.st1);
        // The sticker is centred, so the view's centre pixel should match st1's pixel at (48, 48).
        assertEquals(st1.getPixel(48, 48), mid(frame.getChildAt(2)));

        // select and drag it, touch the canvas beside the photo, then its moved corner twice:
        // the first touch selects it again, the second hits its delete control
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        // This down lands on the centred sticker, which selects it; the move then translates it by
        // (30, 20).
        touch(frame, ACTION_DOWN, x, y);
        touch(frame, ACTION_MOVE, x + 30, y + 20);
        touch(frame, ACTION_UP, x + 30, y + 20);
        tap(frame, 2, 2);
        // After the drag, the top-left corner sits at x + 30 - width / 2, y + 20 - height / 2. One
        // pixel further in each direction is inside the bounds and about 1.4 px from the delete
        // control's centre.
        float cx = x + 31 - st1.getWidth() / 2f, cy = y + 21 - st1.getHeight() / 2f;
        // Not in edit mode, the delete check is skipped, so this tap only selects the sticker
        // again.
        tap(frame, cx, cy);
        assertEquals(3, frame.getChildCount());
        // Now in edit mode, the same point falls within the delete radius, which removes the
        // sticker.
        tap(frame, cx, cy);
        assertEquals(2, frame.getChildCount());
    }

    /** Progress 0, 100 and 50 shift red, green and blue of the drawn photo by -50, +50, 0. */
    @Test
    public void brightness() {
        start(plain(100, 100, PHOTO));
        edit.findViewById(R.id.ll_Brightness).performClick();
        SeekBar bar = edit.findViewById(R.id.seek_bright);
        bar.setProgress(0);
        // Each channel drops by 50: 100, 150 and 200 become 50, 100 and 150.
        assertEquals(rgb(50, 100, 150), mid(photo));
        bar.setProgress(100);
        assertEquals(rgb(150, 200, 250), mid(photo));
        bar.setProgress(50);
        assertEquals(PHOTO, mid(photo));
    }

    /** An item's background, the colour dialog's cancel and ok, a picked gallery image. */
    @Test
    public void background() throws Exception {
        start(plain(100, 100, PHOTO));
        View bg = edit.findViewById(R.id.background_img);
        panel(R.id.ll_Background, R.id.hlv_background).performItemClick(null, 2, 2);
        int bg2 = mid(bg);
        // Item 2's background is compared with bg_2's pixel at (60, 80).
        assertEquals(BitmapFactory.decodeResource(edit.getResources(), R.drawable.bg_2).getPixel(60, 80), bg2);

        edit.findViewById(R.id.lout_color).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(5).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(bg2, mid(bg));
        edit.findViewById(R.id.lout_color).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        View dot = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(3);
        dot.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The colour applied is the solid colour of the chosen dot's GradientDrawable.
        assertEquals(((GradientDrawable) dot.getBackground()).getColor().getDefaultColor(), mid(bg));

        edit.findViewById(R.id.lout_gallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            plain(40, 40, Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file URI to a 40 by 40 magenta PNG, which the editor shows as the
        // background.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Color.MAGENTA, mid(bg));
    }

    /** Text opens AddTextActivity (request 7); its text comes back as a sticker, an empty one as none. */
    @Test
    public void text() {
        start(plain(100, 100, PHOTO));
        // The empty text comes first and adds no sticker, so the two rounds leave just one new
        // child.
        for (String typed : new String[]{"", "Hi"}) {
            edit.findViewById(R.id.ll_Text).performClick();
            ShadowActivity.IntentForResult sent = shadowOf(edit).getNextStartedActivityForResult();
            assertEquals(7, sent.requestCode);
            Activity add = Robolectric.buildActivity(AddTextActivity.class, sent.intent).setup().get();
            ((EditText) add.findViewById(R.id.et_text)).setText(typed);
            add.findViewById(R.id.btn_done).performClick();
            assertTrue(add.isFinishing());
            shadowOf(edit).receiveResult(sent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            idle();
        }
        assertEquals(3, frame.getChildCount());
        Bitmap drawn = draw(frame.getChildAt(2));
        int black = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // More than 50 black pixels shows that "Hi" was drawn in black.
                if (drawn.getPixel(x, y) == Color.BLACK) black++;
            }
        }
        assertTrue(black > 50);
    }

    /** 18 effects; effect 3 (negative) inverts the drawn photo, effect 0 restores it. */
    @Test
    public void effects() {
        start(plain(100, 100, PHOTO));
        HorizontalListView list = panel(R.id.ll_Effect, R.id.hlv_effect);
        assertEquals(18, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        // Inversion is 255 minus each channel: 255 - 100 = 155, 255 - 150 = 105 and 255 - 200 =
        // 55.
        assertEquals(rgb(155, 105, 55), mid(photo));
        list.performItemClick(null, 0, 0);
        assertEquals(PHOTO, mid(photo));
    }

    /** Eraser opens EraseActivity; after an auto erase of the whole photo and Save the editor shows it erased. */
    @Test
    public void eraser() {
        start(plain(100, 100, PHOTO));
        edit.findViewById(R.id.ll_Eraser).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1, sent.requestCode);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, sent.intent).setup().get();
        idle();
        erase.findViewById(R.id.iv_Auto).performClick();
        tap(erase.findViewById(R.id.main_rel), 10, 210);
        erase.findViewById(R.id.iv_save).performClick();
        // The result intent is null, so the erased photo must reach the editor some other way than
        // the result data.
        shadowOf(edit).receiveResult(sent.intent, shadowOf(erase).getResultCode(), null);
        idle();
        assertEquals(0, Color.alpha(mid(photo)));
    }

    /** After the HUD the canvas is a JPEG in the app folder and ShareActivity opens (1025); Back finishes. */
    @Test
    public void save() throws Exception {
        start(plain(100, 100, PHOTO));
        // A plain file with the folder's name stops the folder from being made, so this first save
        // must fail.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Navy  Photo Suite");
        assertTrue(blocked.createNewFile());
        edit.findViewById(R.id.lout_save).performClick();
        // Runs main-looper tasks due within 1.6 seconds, which covers the delay before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        blocked.delete();
        edit.findViewById(R.id.lout_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        File saved = new File(EditActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Navy  Photo Suite"), saved.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        byte[] data = java.nio.file.Files.readAllBytes(saved.toPath());
        BitmapFactory.decodeByteArray(data, 0, data.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(frame.getWidth(), o.outWidth);
        assertEquals(frame.getHeight(), o.outHeight);
        // The first broadcast must carry the saved file's URI.
        assertEquals(Uri.fromFile(saved), shadowOf(edit.getApplication()).getBroadcastIntents().get(0).getData());
        ShadowActivity.IntentForResult share = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1025, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        edit.findViewById(R.id.lout_back).performClick();
        assertTrue(edit.isFinishing());
    }

    /** setBrightness(b) puts b - 100 into the red, green and blue offsets, replacing the last ones. */
    @Test
    public void brightnessOffsets() throws Exception {
        start(plain(10, 10, PHOTO));
        Method set = EditActivity.class.getDeclaredMethod("setBrightness", android.widget.ImageView.class, int.class);
        set.setAccessible(true);
        set.invoke(edit, photo, 30);
        set.invoke(edit, photo, 175);
        float[] m = edit.colorMatrix;
        // A ColorMatrix is 4 by 5, row-major; indices 4, 9 and 14 hold the offsets. 175 - 100 = 75
        // replaces the earlier 30 - 100 = -70 rather than adding to it.
        assertArrayEquals(new float[]{1, 0, 0, 0, 75, 0, 1, 0, 0, 75, 0, 0, 1, 0, 75, 0, 0, 0, 1, 0}, m, 0);
    }

    /** buildBackgroundBitmap is 80% as wide and 70% as tall as the photo, truncated. */
    @Test
    public void backgroundBitmapSize() throws Exception {
        start(plain(101, 51, PHOTO));
        Method build = EditActivity.class.getDeclaredMethod("buildBackgroundBitmap");
        build.setAccessible(true);
        Bitmap b = (Bitmap) build.invoke(edit);
        // Truncated: 101 × 0.8 = 80.8 gives 80, and 51 × 0.7 = 35.7 gives 35.
        assertEquals(80, b.getWidth());
        assertEquals(35, b.getHeight());
    }
}
