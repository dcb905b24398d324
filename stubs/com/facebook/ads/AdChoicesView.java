// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The small ad-info mark beside a native ad: here a tiny "AdChoices" text. */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        TextView mark = new TextView(context);
        mark.setText("AdChoices");
        mark.setTextSize(9);
        addView(mark);
    }
}
