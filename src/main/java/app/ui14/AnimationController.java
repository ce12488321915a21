/*
 * Holds state shared by a fly-out animation and two image-load callbacks: URL strings decoded once
 * at class load, a 1000 ms duration for the animator set, and volatile flags that the callbacks
 * set or the fly-out listener reads.
 */
package app.ui14;

import android.animation.AnimatorSet;
import android.view.animation.RotateAnimation;

import app.crypto.XorCodec;
import app.util.ByteCodec;
import app.widget.UrlHelper;

public class AnimationController {
    public static final String URL;
    public static final String URL_BACKUP;
    public static long LONG_DELAY;
    /**
     * FlyOutAnimationListener applies this to its whole AnimatorSet.
     */
    public static long duration;
    public static final String URL2;
    /**
     * Written from image-load callbacks, which may run on a thread other than the reader's, hence
     * volatile.
     */
    public volatile boolean imageReady;
    public volatile boolean isUrlBackupShown;
    /**
     * When true, FlyOutAnimationListener still hides its view but starts no animator set.
     */
    public volatile boolean stopped;
    public AnimatorSet animatorSet;
    public RotateAnimation rotateAnimation;

    static {
        byte[] empty = {};
        XorCodec codec = ByteCodec.codec;
        URL = codec.decode(empty, new byte[]{});
        LONG_DELAY = 1000L;
        duration = 1000L;
        // Both of these URLs are UrlHelper's API base plus a decoded suffix.
        URL_BACKUP = UrlHelper.getApiUrl() + codec.decode(new byte[]{},
                new byte[]{});
        URL2 = UrlHelper.getApiUrl() + codec.decode(new byte[]{}, new byte[]{});
    }

    public AnimationController() {}
}
