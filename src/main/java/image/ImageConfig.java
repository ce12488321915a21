package image;

/** The image loader's settings: the tag its log lines carry. */
public class ImageConfig {

    public static final String TAG = "ImageLoader";
}
