// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer), an animation player that no
// registry serves: an ImageView that shows the drawable it is given. It renders no frames, so a
// started animation runs through its loops at once and reports its start and finish to the
// callback; it keeps whether it is animating, its loop count and whether it clears after a stop.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import media.loader2.ProgressCallback;

public class SVGAImageView extends ImageView {
    // Whether a stop clears the drawable.
    public boolean e = true;
    private boolean animating;
    private int loops;
    private ProgressCallback callback;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            animating = false;
            if (callback != null) {
                callback.onFinish();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    // Starts the animation of the drawable set on the view.
    public void e() {
        removeCallbacks(finish);
        if (getDrawable() == null) {
            return;
        }
        animating = true;
        if (callback != null) {
            callback.onStart();
        }
        post(finish);
    }

    public void start() {
        e();
    }

    public void startAnimation() {
        e();
    }

    public void play() {
        e();
    }

    // Stops the animation, clearing the drawable when asked.
    public void f(boolean clear) {
        removeCallbacks(finish);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    // Lets go of the drawable and the callback.
    public void d() {
        f(true);
        callback = null;
    }
}
