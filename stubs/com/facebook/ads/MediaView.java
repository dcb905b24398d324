// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A native ad's main image or video area, inflated from layouts; NativeAd fills it with a plain colour. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
