/*
 * Robolectric tests for the screen shown after a save. save() plays EditActivity's part, writing a
 * JPEG to the app's folder and filling its static savedBitmap and savedImagePath, before
 * ShareActivity is built. The tests check the preview and path, the zoom dialog, share intents
 * through the chooser and per-app buttons, the store and home buttons, Back, and a start with no
 * saved path.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.Men_Bike.Activity.EditActivity;
import com.dorrinor.Navyphotosuits.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    File file;
    Activity a;

    /** As EditActivity's save: a JPEG under <external>/Navy  Photo Suite/, then ShareActivity opens. */
    @Before
    public void save() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Navy  Photo Suite");
        dir.mkdirs();
        file = new File(dir, "20240102_030405.jpg");
        EditActivity.savedBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            EditActivity.savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        EditActivity.savedImagePath = file.getPath();
        a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();
        // Drops anything started during setup, so each click() sees only the intent its click
        // started, or null.
        shadowOf(a).clearNextStartedActivities();
    }

    Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsSavedImageAndZooms() {
        // The preview holds the very bitmap instance EditActivity left, not a new decode of the
        // file.
        assertSame(EditActivity.savedBitmap, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_Share)).getDrawable()).getBitmap());
        assertEquals(file.getPath(), ((TextView) a.findViewById(R.id.ic_path)).getText().toString());
        a.findViewById(R.id.full_screen).performClick();
        ImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.iv_creationzoom);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The zoom drawable is 30 px wide, the saved bitmap's width.
        assertEquals(30, zoom.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void sharesToChooserAndApps() throws Exception {
        Intent chooser = click(R.id.ivMore);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName fb = new ComponentName("com.facebook.katana", "fb.Share");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(fb);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(fb, filter);
        send = click(R.id.ivFacebook);
        // The button's intent is aimed at that package and carries the saved file.
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        int[] ids = {R.id.ivTwitter, R.id.ivInsta, R.id.ivWhatsapp};
        String[] names = {"Twitter", "Instagram", "WhatsApp"};
        for (int i = 0; i < 3; i++) {
            // With nothing registered for the other three, nothing starts and a toast names the
            // missing app.
            assertNull(click(ids[i]));
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratesAndGoesHome() {
        assertEquals("market://details?id=" + a.getPackageName(), click(R.id.img_rateapp).getDataString());
        Intent home = click(R.id.txtHome);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only these two flags, so others on the intent do not matter; both must be
        // set.
        assertEquals(flags, home.getFlags() & flags);
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back first shows a dialog; after 1.5 s the home screen starts with the same flags and
        // the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(flags, home.getFlags() & flags);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Opened with no saved image, as after the process was restarted: no store page, no crash.
        EditActivity.savedImagePath = null;
        // Built with no intent and a null path: setup must start nothing, and zoom and Home must
        // still work.
        a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.full_screen).performClick();
        assertEquals(HomeActivity.class.getName(), click(R.id.txtHome).getComponent().getClassName());
    }
}
