package model;

/**
 * An editor background: its thumbnail and the background drawable.
 */
public class BackgroundItem extends ThumbnailItem {
    public BackgroundItem(int thumbnailRes, int backgroundRes) {
        super(thumbnailRes, backgroundRes);
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
