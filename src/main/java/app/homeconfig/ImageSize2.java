package app.homeconfig;

/**
 * Plain holder for a width, a height and an icon resource id.
 */
public class ImageSize2 {
    public int width;
    public int height;
    /** The icon drawn for the entry. */
    public int iconResId;

    public ImageSize2() {
    }

    /**
     * Only width, height and scale are kept, with scale stored as iconResId; text, url and status
     * are not stored.
     */
    public ImageSize2(int width, int scale, int height, String text, String url, int status) {
        this.width = width;
        this.height = height;
        this.iconResId = scale;
    }
}
