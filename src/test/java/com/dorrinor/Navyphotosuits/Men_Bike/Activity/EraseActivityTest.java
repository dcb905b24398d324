package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import static android.graphics.Color.rgb;
import static android.view.MotionEvent.*;
import static com.dorrinor.Navyphotosuits.Men_Bike.Activity.EditActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorrinor.Navyphotosuits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {
    EraseActivity erase;
    ViewGroup rel;
    EraseView view;

    /** Opens the eraser as EditActivity does: the photo in EditActivity.sourceBitmap. */
    void start(Bitmap photo) {
        EditActivity.sourceBitmap = photo;
        erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        idle();
        rel = erase.findViewById(R.id.main_rel);
        view = (EraseView) rel.getChildAt(1);
    }

    void click(int id) {
        erase.findViewById(id).performClick();
    }

    void bar(int id, int progress) {
        ((SeekBar) erase.findViewById(id)).setProgress(progress);
    }

    /** Manual mode with the tool right under the finger. */
    void manual() {
        click(R.id.iv_Manual);
        bar(R.id.offset_seekbar, 300);
    }

    void stroke(float x0, float x1, float y) {
        touch(rel, ACTION_DOWN, x0, y);
        touch(rel, ACTION_MOVE, x1, y);
        touch(rel, ACTION_UP, x1, y);
    }

    /** Vertical stripes 60 px wide, one a colour. */
    static Bitmap stripes(int... colors) {
        Bitmap b = Bitmap.createBitmap(60 * colors.length, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < 120; y++) b.setPixel(x, y, colors[x / 60]);
        return b;
    }

    int at(int x, int y) {
        return view.getFinalBitmap().getPixel(x, y);
    }

    /** Undo and Redo run on a worker that posts to the main looper; waits for it. */
    void clickAndWait(int id) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(id);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) t.join(5000);
        }
        idle();
    }

    /** A stroke erases a band of the radius set by its bar, offset above the finger by the other, even with the finger below the picture. */
    @Test
    public void manualErase() {
        start(plain(300, 200, PHOTO));
        click(R.id.iv_Manual);
        bar(R.id.radius_seekbar, 5);
        bar(R.id.offset_seekbar, 350);
        stroke(40, 100, 130);
        assertEquals(0, Color.alpha(at(70, 80)));
        assertEquals(0, Color.alpha(at(70, 94)));
        assertEquals(PHOTO, at(70, 97));
        assertEquals(PHOTO, at(70, 130));
        assertEquals(PHOTO, at(120, 80));
        stroke(200, 260, view.getFinalBitmap().getHeight() + 20);
        assertEquals(0, Color.alpha(at(230, view.getFinalBitmap().getHeight() - 30)));
    }

    /** A tap erases the plain area it lands in and keeps the other colour beside it. */
    @Test
    public void autoErase() {
        start(stripes(PHOTO, Color.BLUE));
        click(R.id.iv_Auto);
        int w = view.getFinalBitmap().getWidth(), h = view.getFinalBitmap().getHeight();
        tap(rel, 5, 5 + view.getOffset());
        assertEquals(0, Color.alpha(at(w / 4, h / 2)));
        assertEquals(0, Color.alpha(at(w / 2 - 3, h - 1)));
        assertEquals(Color.BLUE, at(w / 2 + 3, h / 2));
    }

    /** Restore paints the original pixels back over a stroke; the tinted overlay shows where still erased. */
    @Test
    public void restore() {
        start(plain(200, 200, PHOTO));
        manual();
        stroke(20, 40, 50);
        stroke(120, 140, 50);
        click(R.id.iv_Restore);
        idle();
        stroke(20, 40, 50);
        assertEquals(PHOTO, at(30, 50));
        assertEquals(0, Color.alpha(at(130, 50)));
        View overlay = rel.getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(erase.createTintedBitmap(plain(1, 1, PHOTO)).getPixel(0, 0), draw(rel).getPixel(130, 50));
    }

    /** In Zoom a drag moves main_rel and leaves the pixels alone. */
    @Test
    public void zoom() {
        start(plain(200, 200, PHOTO));
        Bitmap before = view.getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.iv_Zoom);
        stroke(50, 80, 60);
        assertEquals(30, rel.getTranslationX(), 0);
        assertTrue(before.sameAs(view.getFinalBitmap()));
    }

    /** Undo takes the last stroke back, Redo does it again. */
    @Test
    public void undoRedo() throws Exception {
        start(plain(200, 200, PHOTO));
        manual();
        stroke(20, 40, 50);
        stroke(120, 140, 50);
        clickAndWait(R.id.iv_Undo);
        assertEquals(0, Color.alpha(at(30, 50)));
        assertEquals(PHOTO, at(130, 50));
        clickAndWait(R.id.iv_Redo);
        assertEquals(0, Color.alpha(at(130, 50)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Save hands the erased photo to EditActivity.sourceBitmap; Back leaves it as it was. */
    @Test
    public void saveAndBack() {
        for (int button : new int[]{R.id.iv_Back, R.id.iv_save}) {
            Bitmap photo = plain(200, 200, PHOTO);
            start(photo);
            manual();
            stroke(20, 40, 50);
            click(button);
            assertTrue(erase.isFinishing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        assertSame(view.getFinalBitmap(), EditActivity.sourceBitmap);
        assertEquals(0, Color.alpha(EditActivity.sourceBitmap.getPixel(30, 50)));
    }

    /** A colour within the threshold (progress + 10) of the tapped one is erased with it; one more is not. */
    @Test
    public void thresholdEdge() {
        start(stripes(rgb(150, 100, 100), rgb(100, 100, 100), rgb(151, 100, 100)));
        click(R.id.iv_Auto);
        bar(R.id.threshold_seekbar, 40);
        int h = view.getFinalBitmap().getHeight(), w = view.getFinalBitmap().getWidth();
        tap(rel, w / 2, 5 + view.getOffset());
        assertEquals(0, Color.alpha(at(w / 6, h / 2)));
        assertEquals(rgb(151, 100, 100), at(w * 5 / 6, h / 2));
    }

    /** Undo with nothing to undo changes nothing and closes its dialog. */
    @Test
    public void undoNothing() throws Exception {
        start(plain(200, 200, PHOTO));
        Bitmap before = view.getFinalBitmap();
        clickAndWait(R.id.iv_Undo);
        assertSame(before, view.getFinalBitmap());
        assertEquals(PHOTO, at(30, 50));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
