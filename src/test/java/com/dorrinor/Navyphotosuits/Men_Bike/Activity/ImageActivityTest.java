/*
 * Robolectric tests for the frame screen: it lists 14 frames, a tapped thumbnail is shown in
 * frame2 over the photo in frame3, a drag on main_frame moves frame3, and Save captures main_frame
 * into AppInfo.appIcon and starts EditActivity. cropToContent is also called directly on a bare
 * instance.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrinor.Navyphotosuits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.config.AppInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    /**
     * Sends one touch with down and event time 0; action 0 is DOWN, 1 UP and 2 MOVE, as in
     * MotionEvent.
     */
    static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** 14 frames; a tapped frame over the photo; the photo dragged; Save's capture; Back. */
    @Test
    public void framesDragSaveAndBack() {
        AppInfo.appIcon = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        AppInfo.appIcon.eraseColor(Color.GREEN);
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = a.findViewById(R.id.select_list);
        assertEquals(14, list.getChildCount());
        touch(list, 0, 160, 20); // the third thumbnail, 128 to 192 px
        touch(list, 1, 160, 20);
        Bitmap bg3 = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg3);
        assertTrue(bg3.sameAs(((BitmapDrawable) ((ImageView) a.findViewById(R.id.frame2)).getDrawable()).getBitmap()));

        View photo = a.findViewById(R.id.frame3), main = a.findViewById(R.id.main_frame);
        // Down at (100,100), a move to (130,140), then up there: the photo's translation must
        // equal the 30, 40 px difference.
        touch(main, 0, 100, 100);
        touch(main, 2, 130, 140);
        touch(main, 1, 130, 140);
        assertEquals(30, photo.getTranslationX(), 0);
        assertEquals(40, photo.getTranslationY(), 0);

        // The frame's border is opaque all round, so the capture keeps main_frame's whole size.
        a.findViewById(R.id.lout_save).performClick();
        Bitmap saved = AppInfo.appIcon;
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        assertEquals(bg3.getPixel(0, 0), saved.getPixel(0, 0));
        assertEquals(0, saved.getPixel(160, 50)); // the photo, dragged 40 px down, has left here
        assertEquals(Color.GREEN, saved.getPixel(160, 200));
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.lout_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** cropToContent keeps the box around pixels with alpha above zero; nothing visible gives null. */
    @Test
    public void cropToContentKeepsVisibleBox() {
        // Built with a plain constructor and no lifecycle: cropToContent needs only its bitmap
        // argument.
        ImageActivity a = new ImageActivity();
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fresh ARGB_8888 bitmap is all transparent, so there is no box.
        assertNull(a.cropToContent(b));
        b.setPixel(3, 2, Color.RED);
        b.setPixel(7, 4, 0x01000000);
        // The box spans x 3 to 7 and y 2 to 4, giving 5 x 3; alpha 1 at (7,4) counts as visible,
        // and the red pixel lands at the box's top-left.
        Bitmap box = a.cropToContent(b);
        assertEquals(5, box.getWidth());
        assertEquals(3, box.getHeight());
        assertEquals(Color.RED, box.getPixel(0, 0));
    }
}
