/*
 * Moves the banner's views on each frame of a slide animation, driven by the animator's float
 * value. The last child of the banner's layout slides left by 150 pixels per unit of progress,
 * plus the banner margin depending on layout direction and the view's margins. The second-to-last
 * child loses its overlay and follows by margin times progress while that stays under 100. Only
 * translation changes here; layout params are read but not written.
 */
package callbacks;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import app.banner.BannerView2;
import app.util.LocaleUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SlideAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BannerView2 container;

    public SlideAnimationUpdater(BannerView2 container) {
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is unboxed from Float, so the animator must produce floats or this cast
        // throws.
        float value = (Float) animation.getAnimatedValue();
        byte[] bs = {-60, -57, -22, -57, -62, -60, -54, -35, -62, -58, -59, -4, -37, -51, -54, -35, -50};
        byte[] key = {-85, -87};
        for (int k = 0; k < bs.length; k++) {
            bs[k] ^= key[k % key.length];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {5, 82, 31, 70, 22, 30, 94};
        byte[] key2 = {115, 51};
        for (int k = 0; k < bs2.length; k++) {
            bs2[k] ^= key2[k % key2.length];
        }
        new String(bs2, charset);
        // Assumes at least two children: the last is read here and the second-to-last below.
        int layoutCount = container.container.getChildCount();
        SimpleDraweeView firstView = (SimpleDraweeView) container
                .container.getChildAt(layoutCount - 1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
        // A zero value leaves both views where they are, so a frame at the very start moves
        // nothing.
        if (value == 0) {
            return;
        }
        // For example, at value 0.5 the shift is 75, plus the margin when the direction check
        // below adds it.
        float slide_diff = 150 * value;
        // In right-to-left layouts the margin is added while the right margin is still 0; in
        // left-to-right layouts it is added when the left margin is positive.
        if (LocaleUtils.isRtl()) {
            if (lp.rightMargin == 0) {
                slide_diff += container.margin;
            }
        } else {
            if (lp.leftMargin > 0) {
                slide_diff += container.margin;
            }
        }

        // The translation is negative in both directions, so the view always moves toward the
        // left.
        firstView.setTranslationX(-slide_diff);


        float slide_diff2 = container.margin * value;
        // For example, a margin of 40 keeps this below 100 for every value up to 1. A margin of
        // 200 stops these updates from value 0.5 on.
        if (slide_diff2 < 100) {
            SimpleDraweeView scaleView = (SimpleDraweeView) container.container.getChildAt(layoutCount - 2);
            scaleView.getHierarchy().setOverlayImage(null);
            scaleView.setTranslationX(-slide_diff2);
        }
    }
}
