/*
 * Watches one image load for a PetDialogFragment. A failed load reports the url as finished
 * straight away, while an animated result gets an AnimationFrameListener that lets it play once
 * and reports the url as finished when it stops.
 */
package pet.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

public class ImageLoadListener extends BaseControllerListener {

    public final PetDialogFragment petDialog;
    public final String url;

    public ImageLoadListener(PetDialogFragment petDialog, String url) {
        this.petDialog = petDialog;
        this.url = url;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        PetDialogFragment.onImageLoadFinished(petDialog, url);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Only AnimatedDrawable2 results get a listener; any other successful result triggers no
        // finish call from this method.
        if (animatable instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) animatable;
            // Read once and handed to the frame listener, which treats animations of at most one
            // frame specially.
            final int frameCount = animatedDrawable.getFrameCount();
            animatedDrawable.setAnimationListener(new AnimationFrameListener(this,
                    frameCount,
                    animatedDrawable));
        }
    }
}
