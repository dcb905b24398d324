/*
 * Robolectric tests, with native graphics so pixels are real, for the free-hand crop screen.
 * open() puts a two-colour photo in the shared AppInfo.appIcon before the activity is built,
 * trace() drives a touch outline on the newest CropView, and done() presses Done and reads the cut
 * shown in our_image. After a cut the main looper's clock is advanced before ImageActivity and the
 * replaced AppInfo.appIcon are checked.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import app.config.AppInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {

    /** Opens the crop screen on a w x h photo, red left of x = w / 2, blue right of it. */
    static FreeCropActivity open(int w, int h) {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Blue covers columns w / 2 to w - 1; the width w - w / 2 reaches the right edge for odd
        // sizes too, and with stride w the w * h array is never overrun.
        int[] blue = new int[w * h];
        Arrays.fill(blue, Color.BLUE);
        photo.setPixels(blue, 0, w, w / 2, 0, w - w / 2, h);
        // The crop screen takes its photo from this static field, so it is set before the build.
        AppInfo.appIcon = photo;
        FreeCropActivity a = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        // Runs work posted to the main looper during setup, so any sizing done there has happened
        // before the tests read layout params.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Traces the corners of (20,20)-(220,220) on the newest CropView, closing the outline or not. */
    static void trace(FreeCropActivity a, boolean close) {
        ViewGroup crop = a.findViewById(R.id.crop_it);
        View cv = crop.getChildAt(crop.getChildCount() - 1);
        // Corners of the square, then an end point on its left edge: (20,30), 10 px below the
        // start, when closing, or (20,200), 180 px away; the tests expect only the first to leave
        // isCropInside true.
        int[] p = {20, 20, 220, 20, 220, 220, 20, 220, 20, close ? 30 : 200};
        // Actions follow MotionEvent: 0 (DOWN) for the first pair, 1 (UP) at i = 8, 2 (MOVE) for
        // the corners between; down and event times are both 0.
        for (int i = 0; i < p.length; i += 2)
            cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == 8 ? 1 : 2, p[i], p[i + 1], 0));
    }

    static Bitmap done(FreeCropActivity a) {
        a.findViewById(R.id.lout_done).performClick();
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.our_image)).getDrawable()).getBitmap();
    }

    /** The photo's colour, all but opaque: the 40 px blur feathers the cut. */
    static void kept(Bitmap b, int x, int y, int color) {
        // Masking with 0xFFFFFF compares RGB only; the unsigned >>> 24 isolates alpha as 0 to 255.
        assertEquals(color & 0xFFFFFF, b.getPixel(x, y) & 0xFFFFFF);
        assertTrue(b.getPixel(x, y) >>> 24 > 200);
    }

    /** A closed outline keeps the photo inside it, an open one the photo outside; the cut goes on. */
    @Test
    public void doneCutsTracedOutline() {
        FreeCropActivity a = open(100, 100);
        trace(a, true);
        assertTrue(CropView.isCropInside());
        Bitmap cut = done(a);
        // (120,120) is inside the square and on the red half, so fully opaque; (190,120) is blue
        // but 30 px from the outline, within the blur; (270,270) is outside and cleared to 0.
        assertEquals(Color.RED, cut.getPixel(120, 120));
        kept(cut, 190, 120, Color.BLUE);
        assertEquals(0, cut.getPixel(270, 270));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a.findViewById(R.id.rootRelative).getWidth(), AppInfo.appIcon.getWidth());
        assertEquals(Color.RED, AppInfo.appIcon.getPixel(120, 120));
        assertEquals(0, AppInfo.appIcon.getPixel(270, 270));

        trace(a, false);
        assertFalse(CropView.isCropInside());
        cut = done(a);
        assertEquals(0, cut.getPixel(120, 120));
        kept(cut, 270, 270, Color.BLUE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, AppInfo.appIcon.getPixel(120, 120));
        kept(AppInfo.appIcon, 270, 270, Color.BLUE);
    }
    /** Done with no outline asks for one and cuts nothing. */
    @Test
    public void doneWithoutOutlineAsksForOne() {
        FreeCropActivity a = open(100, 100);
        Bitmap photo = AppInfo.appIcon;
        a.findViewById(R.id.lout_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", text.getText().toString());
        assertNull(((ImageView) a.findViewById(R.id.our_image)).getDrawable());
        assertSame(photo, AppInfo.appIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Rotate turns the photo and drops the outline, Reset drops it, close hides the hint; Cancel and Back finish. */
    @Test
    public void toolsRotateResetCloseAndFinish() {
        FreeCropActivity a = open(100, 50);
        // Read once: the checks after Rotate read this same object, so they hold only if rotation
        // edits this instance in place.
        ViewGroup.LayoutParams size = a.findViewById(R.id.crop_it).getLayoutParams();
        int w = size.width, h = size.height;
        trace(a, false);
        a.findViewById(R.id.rotate).performClick();
        assertEquals(h, size.width);
        assertEquals(w, size.height);
        assertTrue(CropView.points.isEmpty());
        trace(a, false);
        a.findViewById(R.id.reset).performClick();
        assertTrue(CropView.points.isEmpty());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.crop_it)).getChildCount());
        a.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.closeView).getVisibility());
        // 0 stands for the Back key through onBackPressed; a fresh activity follows each finish so
        // the next control is tried on a live screen.
        for (int id : new int[]{R.id.cancel, R.id.lout_back, 0}) {
            assertFalse(a.isFinishing());
            if (id == 0) a.onBackPressed(); else a.findViewById(id).performClick();
            assertTrue(a.isFinishing());
            a = open(100, 50);
        }
    }

    /** The photo is fitted to the 320 x 470 screen less 1 x 60: grown or shrunk by 10 % steps, refitted when turned. */
    @Test
    public void fitsPhotoToScreen() {
        ViewGroup.LayoutParams grown = open(100, 50).findViewById(R.id.crop_it).getLayoutParams();
        // The room is 319 x 410: 100 x 50 grows to 309 x 149, 1000 x 2000 shrinks to 203 x 408,
        // and once turned it refits to 319 x 159, bound by width.
        assertEquals(309, grown.width);
        assertEquals(149, grown.height);
        assertEquals(295, open(295, 100).findViewById(R.id.crop_it).getLayoutParams().width);
        FreeCropActivity a = open(1000, 2000);
        ViewGroup.LayoutParams shrunk = a.findViewById(R.id.crop_it).getLayoutParams();
        assertEquals(203, shrunk.width);
        assertEquals(408, shrunk.height);
        a.findViewById(R.id.rotate).performClick();
        assertEquals(319, shrunk.width);
        assertEquals(159, shrunk.height);
    }
}
