/*
 * A Fresco controller listener for the animated like icon. On a load failure it falls back to the
 * erv drawable, and once an animated image is set it attaches an AnimationEndListener so the icon
 * settles on erw when playback stops.
 */
package app.dynamic.listener;

import android.graphics.drawable.Animatable;

import app.widget.RetryImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.plusme.live.R;

public class ImageLoadListener extends BaseControllerListener {

    public final RetryImageView icon;

    public ImageLoadListener(CommentAdapter commentAdapter, RetryImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        icon.setImageResource(R.drawable.erv);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Results that are not animated get no listener and stay as loaded.
        if (animatable instanceof AnimatedDrawable2) {
            ((AnimatedDrawable2) animatable).setAnimationListener(new AnimationEndListener(this));
        }
    }
}
