package model;

/**
 * A list entry: the thumbnail drawable shown in a list and the drawable it stands for.
 */
public class ThumbnailItem {
    private final int thumbnailRes;
    protected final int backgroundRes;

    public ThumbnailItem(int thumbnailRes, int backgroundRes) {
        this.thumbnailRes = thumbnailRes;
        this.backgroundRes = backgroundRes;
    }

    public int getThumbnailRes() {
        return thumbnailRes;
    }
}
