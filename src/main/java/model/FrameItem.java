package model;

/**
 * A photo frame: its thumbnail and the frame drawable laid over the photo.
 */
public class FrameItem extends ThumbnailItem {
    public FrameItem(int thumbnailRes, int frameRes) {
        super(thumbnailRes, frameRes);
    }

    /** The frame drawable. */
    public int getBackgroundId() {
        return backgroundRes;
    }
}
