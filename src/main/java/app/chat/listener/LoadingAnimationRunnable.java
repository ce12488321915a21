/*
 * Runnable that starts or stops the frame animation on an audio message's play icon. With loop
 * true, it loads a frame animation drawable chosen by the holder's layout type and the style, sets
 * it as the icon background and starts it. With loop false, it stops any animation, rewinds it to
 * the first frame and sets the matching still image.
 */
package app.chat.listener;

import android.graphics.drawable.AnimationDrawable;

import com.plusme.live.R;

import app.res.ResourceProvider;
import app.ui13.AudioMessagePlayView;

public class LoadingAnimationRunnable implements Runnable {
    public final AudioMessagePlayView animHolder;
    public final boolean loop;
    public final int style;

    public LoadingAnimationRunnable(AudioMessagePlayView animHolder, boolean loop, int style) {
        this.animHolder = animHolder;
        this.loop = loop;
        this.style = style;
    }

    @Override
    public void run() {
        if (loop) {
            // Layout type 0 takes priority over style. For other layouts, style 5000 picks one
            // drawable and any other style picks the other; for example, layoutType 1 with style
            // 5000 gives R.drawable.ss.
            if (this.animHolder.layoutType == 0) {
                this.animHolder.frameAnimation = (AnimationDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.td);
            } else if (style == 5000) {
                this.animHolder.frameAnimation = (AnimationDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.ss);
            } else {
                this.animHolder.frameAnimation = (AnimationDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.sr);
            }
            // The drawable is kept on the holder, so a later stop run reaches the same instance.
            this.animHolder.playingIcon.setBackground(this.animHolder.frameAnimation);
            this.animHolder.frameAnimation.start();
        } else {
            // The field is null if no start has run yet; then only the still background is set.
            if (this.animHolder.frameAnimation != null) {
                this.animHolder.frameAnimation.stop();
                // Rewinding to frame 0 makes the next start begin from the first frame.
                this.animHolder.frameAnimation.selectDrawable(0);
            }
            // The still images follow the same layout-type-then-style choice as the animations.
            if (this.animHolder.layoutType == 0) {
                this.animHolder.playingIcon.setBackgroundResource(R.mipmap.bg);
            } else if (style == 5000) {
                this.animHolder.playingIcon.setBackgroundResource(R.mipmap.bm);
            } else {
                this.animHolder.playingIcon.setBackgroundResource(R.mipmap.bj);
            }
        }
    }
}
