/*
 * Robolectric tests for the gallery of saved pictures in the app's folder on external storage.
 * image() writes PNG files of chosen byte sizes there before open() builds the activity, and row()
 * and text() read views from the RecyclerView's bound rows. The tests cover which files are listed
 * and in what order, how sizes are shown, zooming, sharing from two places, deleting after a
 * Yes/No dialog, and Back's delayed finish.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * A 2000 dp tall screen gives room for every row, so findViewHolderForAdapterPosition has a holder
 * for each position the tests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCreationActivityTest {
    MyCreationActivity a;

    /** Writes a (size / 100) x 8 PNG, padded to size bytes, into <external>/Navy  Photo Suite/. */
    public static File image(String name, int size) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Navy  Photo Suite");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The width is size / 100 px, so size must be at least 100, and the PNG must fit in
            // size bytes or the padding array size goes negative; 1536 gives a 15 x 8 image padded
            // with zeros to exactly 1536 bytes.
            Bitmap.createBitmap(size / 100, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[size - (int) out.getChannel().position()]);
        }
        return f;
    }

    void open() {
        a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position, int id) {
        return a.creationList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    /**
     * Depth-first search for the first ListView under v, used to reach the popup menu's list in
     * its own window.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void listsImagesNewestNameFirst() throws Exception {
        open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_image).getVisibility());
        image("a.jpg", 1025);
        image("c.png", 1536);
        image("b.jpeg", 3000);
        image("d.png", 2048);
        // e.png, at 1024 bytes, is left out while a.jpg at 1025 is listed, and f.txt is left out
        // too; the rest sort by name, last first.
        image("e.png", 1024);
        image("f.txt", 4096);
        open();
        assertEquals(View.GONE, a.findViewById(R.id.no_image).getVisibility());
        assertEquals(4, a.creationList.getAdapter().getItemCount());
        String[] names = {"d.png", "c.png", "b.jpeg", "a.jpg"};
        // Sizes are bytes / 1024 with at most two decimals and no trailing zeros: 3000 gives 2.93,
        // 1536 gives 1.5, 1025 gives 1 and 2048 gives 2.
        String[] sizes = {"2 KB", "1.5 KB", "2.93 KB", "1 KB"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(i, R.id.txtTitle));
            assertEquals(sizes[i], text(i, R.id.img_size));
        }
        // A file deleted by another app binds without its size, in both adapters.
        new File(Environment.getExternalStorageDirectory(), "Navy  Photo Suite/d.png").delete();
        // Setting each adapter again after the delete makes both bind row 0 from a list that still
        // holds d.png.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{a.nativeAdAdapter, a.imageAdapter}) {
            a.creationList.setAdapter(adapter);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("d.png", text(0, R.id.txtTitle));
            assertEquals("", text(0, R.id.img_size));
        }
    }

    @Test
    public void zoomsAndShares() throws Exception {
        image("a.png", 1500);
        File b = image("b.png", 2000);
        open();
        // Row 0 is b.png, the later name, so the zoom shows its 20 px width (2000 / 100).
        row(0, R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertEquals(20, ((ImageView) zoom.findViewById(R.id.iv_creationzoom)).getDrawable().getIntrinsicWidth());

        row(0, R.id.imgShare).performClick();
        row(0, R.id.lout_menu).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // The popup shows in its own window, the newest one the window manager holds; its first
        // item shares, giving the second chooser checked below.
        list(windows.get(windows.size() - 1)).performItemClick(null, 0, 0);
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    void answer(int button) {
        row(0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletesOnYesOnly() throws Exception {
        File first = image("a.png", 2000), last = image("b.png", 2000);
        open();
        // Yes on row 0 deletes b.png; while a.png remains no toast appears.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(last.exists());
        assertEquals(1, a.creationList.getChildCount());
        assertEquals("a.png", text(0, R.id.txtTitle));
        assertNull(ShadowToast.getTextOfLatestToast());

        answer(AlertDialog.BUTTON_NEGATIVE);
        // No shows a HUD dialog that closes itself within 1.5 s, and the delete dialog is gone as
        // well.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(hud.isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(first.exists());

        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(0, a.creationList.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesAfterHud() {
        open();
        a.findViewById(R.id.lout_back).performClick();
        // Back waits on the HUD: the finish comes between 1 s and 1.5 s after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }
}
