/*
 * Hands the background list unchanged to ThumbnailAdapter, which builds, fills and highlights
 * every thumbnail view.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.BackgroundItem;

/**
 * A list of background thumbnails.
 */
public class BackgroundAdapter extends ThumbnailAdapter {
    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> backgrounds) {
        super(context, backgrounds);
    }
}
