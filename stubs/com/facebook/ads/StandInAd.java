// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared base of the stand-in ads: the loaded flag, and loads that answer later on the main looper. */
abstract class StandInAd implements Ad {
    boolean loaded;

    /** Posts to the main looper: the ad turns loaded, then onLoaded() tells the listener. */
    void load() {
        later(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                onLoaded();
            }
        });
    }

    /** Starts a show: returns whether an ad was loaded, and leaves it not loaded. */
    boolean startShow() {
        boolean wasLoaded = loaded;
        loaded = false;
        return wasLoaded;
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    abstract void onLoaded();
}
