package framecache;

/**
 * Caches the frames of an animation; its tag marks their log lines.
 */
public class FrameCache {
    public static final String TAG = "FrameCache";
}
