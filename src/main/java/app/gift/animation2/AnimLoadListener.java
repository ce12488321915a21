/*
 * Image-load listener that copies animation metadata from a loaded Fresco AnimatedDrawable2 into a
 * FullGiftAnimView and starts playback. It reports status 1 to the view's callback when the result
 * is not an animated drawable or when loading fails.
 */
package app.gift.animation2;

import android.graphics.drawable.Animatable;

import com.beldetia.animation.webp.FullGiftAnimView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 全屏礼物的显示
 */

public final class AnimLoadListener extends BaseControllerListener {
    /**
     * The view receives the copied metadata and also supplies the animation listener and callback
     * used below.
     */
    public final FullGiftAnimView view;

    public AnimLoadListener(FullGiftAnimView view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        ImageInfo info = (ImageInfo) imageInfo;

        // instanceof is false for null, so this branch runs only for an AnimatedDrawable2; any
        // other Animatable, or none, falls through to the status report.
        if (anim != null && anim instanceof AnimatedDrawable2) {
            this.view.infinite = ((AnimatedDrawable2) anim).isInfiniteAnimation();
            // An infinite animation stores loopCount 1; a finite one stores the drawable's own
            // loop count.
            this.view.loopCount = this.view.infinite ? 1 : ((AnimatedDrawable2) anim).getLoopCount();
            // Both listeners are attached before start(), so the view receives callbacks from the
            // first frame on.
            this.view.frameCount = ((AnimatedDrawable2) anim).getFrameCount();
            ((AnimatedDrawable2) anim).setDrawListener(new GiftDrawListener(this.view));
            ((AnimatedDrawable2) anim).setAnimationListener(this.view.animationListener);
            ((AnimatedDrawable2) anim).start();
        } else if (this.view.callback != null) {
            this.view.callback.onStatus(1);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (this.view.callback != null) {
            // A load failure reports the same status 1 as a non-animated result, so the callback
            // cannot tell the two cases apart.
            this.view.callback.onStatus(1);
        }
    }

}
