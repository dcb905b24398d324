/*
 * Robolectric tests for the start screen, with native graphics. They check that the manifest's
 * only launcher entry is SplashActivity and what it asks for on start, that a picture picked from
 * the gallery or taken by the camera lands in the shared AppInfo.appIcon before FreeCropActivity
 * starts, that four promo tiles open distinct store pages, and that Back brings up a rate dialog.
 * startsFromLauncher also saves a PNG rendering of the screen.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.Men_Bike.Activity.FreeCropActivity;
import com.dorrinor.Navyphotosuits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.AppInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    /** The manifest's launcher entry starts the start screen; its tiles and the native ad show. */
    @Test
    public void startsFromLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package filter keeps other installed activities out, so the count is this app's
        // launcher entries only.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);

        // READ is held, so only CAMERA and WRITE are missing and asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_select_gallery).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_select_camera).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, asked.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                asked.requestedPermissions);

        View screen = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its laid-out size and writes it to
        // target/start-screen.png, relative to the working directory; that directory must exist,
        // or FileOutputStream throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Clicks the view and returns the intent it started for a result, with its request code, or
     * null.
     */
    private static ShadowActivity.IntentForResult click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void assertStarts(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picked image file is decoded into AppInfo.appIcon, the crop screen starts, the HUD goes. */
    @Test
    public void galleryPickOpensCrop() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = click(a, R.id.lout_select_gallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult looks up this intent's request code, 100, so the activity takes it as the
        // gallery's result; it carries a file Uri to a 30 x 20 PNG, and the decoded bitmap keeps
        // those sizes.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(30, AppInfo.appIcon.getWidth());
        assertEquals(20, AppInfo.appIcon.getHeight());
        assertStarts(a, FreeCropActivity.class);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // The HUD shown after the pick closes itself within 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(hud.isShowing());
    }

    /** The camera's "data" bitmap becomes AppInfo.appIcon and the crop screen starts. */
    @Test
    public void cameraPhotoOpensCrop() {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult shot = click(a, R.id.lout_select_camera);
        assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
        assertEquals(101, shot.requestCode);
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The camera result's "data" extra goes into AppInfo.appIcon as the same instance, not a
        // copy, before the crop screen starts.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, AppInfo.appIcon);
        assertStarts(a, FreeCropActivity.class);
    }

    /** Each promo tile opens its own store page. */
    @Test
    public void promoTilesOpenStorePages() {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Set<String> pages = new HashSet<>();
        for (int id : new int[]{R.id.lout_latest_status, R.id.lout_love_status, R.id.lout_mp3_cutter, R.id.lout_video_to_mp3}) {
            a.findViewById(id).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The HashSet counts distinct pages, so no two tiles may share one.
            assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            pages.add(view.getDataString());
        }
        assertEquals(4, pages.size());
    }

    /** Back shows the rate dialog, each word on one line; Rate and Home open their pages, Exit finishes. */
    @Test
    public void backShowsRateDialog() {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Expected data strings in button order: Rate goes to the app's market page, Home to a
        // developer page, and Exit starts nothing, hence null.
        String[] texts = {"Rate", "Home", "Exit"}, pages = {"market://details?id=com.dorrinor.Navyphotosuits",
                "https://play.google.com/store/apps/developer?id=Sample+Studio", null};
        int[] ids = {R.id.lout_rate, R.id.lout_home, R.id.lout_exit};
        // Each pass opens the dialog again with Back, since pressing a button dismisses it; the
        // button's first child is its label and must fit one line. Only Exit, the last pass,
        // finishes the activity.
        for (int i = 0; i < 3; i++) {
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            ViewGroup button = d.findViewById(ids[i]);
            assertEquals(texts[i], ((TextView) button.getChildAt(0)).getText().toString());
            assertEquals(1, ((TextView) button.getChildAt(0)).getLineCount());
            button.performClick();
            assertFalse(d.isShowing());
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(pages[i], view == null ? null : view.getDataString());
            assertEquals(i == 2, a.isFinishing());
        }
        // With activity checking on, the market intent finds no handler and throws, so Rate shows
        // the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
