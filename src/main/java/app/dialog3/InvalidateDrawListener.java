/*
 * Redraws an LMTextView each time a Fresco AnimatedDrawable2 draws a frame, so an animated span in
 * that text view advances with the animation.
 */
package app.dialog3;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.frame.FrameScheduler;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class InvalidateDrawListener implements AnimatedDrawable2.DrawListener {
    public final LMTextView view;

    public InvalidateDrawListener(AnimatedSpanHelper helper, LMTextView view) {
        this.view = view;
    }

    @Override
    public void onDraw(AnimatedDrawable2 drawable, FrameScheduler scheduler, int frameNumber, boolean wasPlaying, boolean loop, long timeA, long timeB, long timeC, long timeD, long timeE, long timeF, long timeG) {
        // Frame number, timing and loop arguments are ignored; every draw invalidates the whole
        // view.
        view.invalidate();
    }
}
