package adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A list of effect thumbnails, one drawable resource per effect.
 */
public class EffectAdapter extends ThumbnailAdapter {
    public EffectAdapter(Context context, ArrayList<Integer> effectThumbs) {
        super(context, effectThumbs);
    }
}
