package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.FrameItem;

/**
 * A list of photo frame thumbnails.
 */
public class FrameAdapter extends ThumbnailAdapter {
    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super(context, frames);
    }
}
