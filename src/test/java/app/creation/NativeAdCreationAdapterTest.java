/*
 * Robolectric tests for the creations list adapter. The first test checks how file sizes are
 * turned into text, using one temp file resized to each length. The second writes twelve images,
 * opens MyCreationActivity, drains the main looper and inspects every row holder. It checks how ad
 * rows sit among creation rows and which file the share button sends.
 */
package app.creation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.R;
import com.dorrinor.Navyphotosuits.Splash_Exit.activity.MyCreationActivity;
import com.dorrinor.Navyphotosuits.Splash_Exit.activity.MyCreationActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * A 4000dp-tall screen lets the list lay out all 14 rows at once, so
 * findViewHolderForAdapterPosition finds a holder for each position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class NativeAdCreationAdapterTest {

    /** B up to 1024 bytes, KB above, MB above 1024 KB; at most two decimals; a missing file throws. */
    @Test
    public void formatSizeBands() throws Exception {
        NativeAdCreationAdapter adapter = new NativeAdCreationAdapter(null, null, null, null);
        File f = File.createTempFile("size", ".bin");
        // Worked bands: 1025 bytes is 1.0009 KB, which rounds to "1 KB". 1536 is exactly 1.5 KB.
        // 1048576 is still 1024 KB, while one byte more becomes "1 MB".
        long[] lengths = {0, 1024, 1025, 1536, 1048576, 1048577, 3145728};
        String[] texts = {"0 B", "1024 B", "1 KB", "1.5 KB", "1024 KB", "1 MB", "3 MB"};
        for (int i = 0; i < lengths.length; i++) {
            // The same file is grown or truncated to each length, so no other files are needed.
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
                r.setLength(lengths[i]);
            }
            assertEquals(texts[i], adapter.formatSize(f));
        }
        f.delete();
        assertThrows(IllegalArgumentException.class, () -> adapter.formatSize(f));
    }

    /** Rows 4 and 10 of the creations list are ad rows filled from the ad stand-in; each creation keeps its row. */
    @Test
    public void adRowsEverySixthFromFour() throws Exception {
        // Writes 10.png to 21.png, twelve creations; with two ad rows that makes 14 rows.
        for (int i = 10; i < 22; i++) MyCreationActivityTest.image(i + ".png", 2000);
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.rv_mycreation);
        assertEquals(14, list.getAdapter().getItemCount());
        for (int p = 0; p < 14; p++) {
            NativeAdCreationAdapter.NativeAdHolder row =
                    (NativeAdCreationAdapter.NativeAdHolder) list.findViewHolderForAdapterPosition(p);
            boolean ad = p == 4 || p == 10;
            assertEquals(ad ? 1 : 0, row.getItemViewType());
            TextView title = row.itemView.findViewById(ad ? R.id.native_ad_title : R.id.txtTitle);
            // Creations run down from 21.png, and (p + 1) / 6 counts the ad rows already passed.
            // Row 5 gives 21 - 5 + 1 = 16.png; row 13 gives 21 - 13 + 2 = 10.png.
            assertEquals(ad ? "Sample ad" : (21 - p + (p + 1) / 6) + ".png", title.getText().toString());
            if (ad) assertEquals(1, row.choicesContainer.getChildCount());
        }
        list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.imgShare).performClick();
        // The started activity is a chooser, and the send intent rides inside it as EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("10.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
