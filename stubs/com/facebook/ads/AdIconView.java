// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A native ad's icon, inflated from layouts; NativeAd fills it with a plain colour. */
public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
