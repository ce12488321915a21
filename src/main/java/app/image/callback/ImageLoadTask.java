package app.image.callback;

/** A load of an image for a page, such as a captcha; its listener receives the bitmap. */
public class ImageLoadTask {
    public final BitmapLoadListener listener;

    public ImageLoadTask(BitmapLoadListener listener) {
        this.listener = listener;
    }
}
