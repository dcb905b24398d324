package adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A list of sticker pictures, one drawable resource per sticker.
 */
public class StickerAdapter extends ThumbnailAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }
}
