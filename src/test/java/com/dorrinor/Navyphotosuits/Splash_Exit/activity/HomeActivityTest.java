/*
 * Robolectric tests for the home screen: the two tiles' font, the native ad, where the creation,
 * more-apps and start buttons lead, and the exit dialog's texts and buttons. A fresh activity is
 * built before each test.
 */
package com.dorrinor.Navyphotosuits.Splash_Exit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrinor.Navyphotosuits.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String DEV = "https://play.google.com/store/apps/developer?id=Example+Studio";
    Activity a;

    @Before
    public void open() {
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String click(int id) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents are reported by target class; intents without a component, such as
        // links, by their data string.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void tilesFontAndAd() {
        for (int id : new int[]{R.id.txt_photo, R.id.txt_photo1}) {
            Typeface font = ((TextView) a.findViewById(id)).getTypeface();
            // This class runs without the native graphics mode, so the typeface's shadow is the
            // legacy one, which can report the asset name the font was created from.
            assertEquals("fontss1.otf", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
        }
        ViewGroup ad = a.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());
        assertEquals("Sample ad", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(MyCreationActivity.class.getName(), click(R.id.lout_creation));
        assertEquals(DEV, click(R.id.lout_more));
        assertEquals(SplashActivity.class.getName(), click(R.id.lout_start));
        // Starting over also closes the home screen.
        assertTrue(a.isFinishing());
    }

    View button(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches any text containing the search, ignoring case, so "Exit"
        // also finds the title "Exit Application"; the last match is the button.
        return found.get(found.size() - 1);
    }

    /** RATE and More App; Exit is not clicked, it ends the process. */
    @Test
    public void exitDialog() {
        a.findViewById(R.id.lout_exit).performClick();
        for (String s : new String[]{"Exit Application", "Are You Sure ?", "RATE", "Exit", "More App"}) {
            assertEquals(s, ((TextView) button(s)).getText().toString());
        }
        button("RATE").performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.lout_exit).performClick();
        button("More App").performClick();
        assertEquals(DEV, shadowOf(a).getNextStartedActivity().getDataString());

        // With activity checking on, starting an intent that nothing resolves throws, so RATE
        // takes its fallback and shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.lout_exit).performClick();
        button("RATE").performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
