/*
 * Fresco listener that starts an animated overlay once its image has loaded, but only while the
 * GiftView's overlay still carries the same URL tag. It attaches an AnimationFinishListener so the
 * overlay is hidden and the playing flag is released when the animation ends.
 */
package app.runnable;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

public class AnimatedImageListener extends BaseControllerListener<ImageInfo> {
    public final GiftView view;
    public final String url;

    public AnimatedImageListener(GiftView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // The tag check ignores a load whose URL no longer matches the one last set on the overlay
        // view.
        if (view.isTagged(url) && anim instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animation = (AnimatedDrawable2) anim;
            animation.setAnimationListener(new AnimationFinishListener(this, animation));
            animation.start();
        }
    }
}
