package app.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

/** Plays an animated image once and tells its callback when it starts and ends. */
public class FrameAnimation extends SimpleDraweeView {

    public interface FrameCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public FrameCallback callback;
    public final FrameAnimationHolder holder = new FrameAnimationHolder(this);

    public FrameAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /** Plays the animated image at url; a missing or broken image ends at once. */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onAnimationEnd();
            }
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                            drawable.setAnimationListener(new FrameListener(holder, drawable.getFrameCount()));
                        } else if (callback != null) {
                            callback.onAnimationStart();
                            callback.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                })
                .build());
    }
}
