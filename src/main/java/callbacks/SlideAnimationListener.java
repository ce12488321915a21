/*
 * Completes each slide once the animation ends. The last child of the banner's layout, the one
 * that slid, moves to index 0 with its translation cleared, its left margin set to the banner
 * margin and an overlay drawable applied. This rotates the stack so the next view can slide. Start
 * and cancel add nothing beyond the superclass.
 */
package callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import app.banner.BannerView2;
import app.res.ResourceProvider;
import app.util.LocaleUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SlideAnimationListener extends AnimatorListenerAdapter {
    public final BannerView2 container;

    public SlideAnimationListener(BannerView2 container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int layoutCount = container.container.getChildCount();
        SimpleDraweeView firstView = (SimpleDraweeView) container.container.getChildAt(layoutCount - 1);
        // In right-to-left layouts the right margin is reset to 0, the state the updater checks
        // before adding the margin.
        if (LocaleUtils.isRtl()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
            lp.rightMargin = 0;
            firstView.setLayoutParams(lp);
        }
        // Removing and re-adding at index 0 puts the view first in the child order, so the
        // RelativeLayout draws it beneath the others.
        container.container.removeView(firstView);
        // The translation from the slide is cleared so the view rejoins the stack at its laid-out
        // position.
        firstView.setTranslationX(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
        // The left margin becomes the banner margin in every direction; when that margin is above
        // 0, the updater's left-to-right check counts it as positive on the next slide.
        lp.leftMargin = container.margin;
        firstView.setLayoutParams(lp);
        container.container.addView(firstView, 0);
        // Gives the rotated view the overlay that the updater clears from the second-to-last child
        // during the next slide.
        firstView.getHierarchy().setOverlayImage(ResourceProvider.getInstance().getDrawable(R.drawable.byb));
        firstView.setVisibility(View.VISIBLE);
        byte[] bs = {-39, 32, -9, 32, -33, 35, -41, 58, -33, 33, -40, 27, -58, 42, -41, 58, -45};
        byte[] key = {-74, 78};
        for (int k = 0; k < bs.length; k++) {
            bs[k] ^= key[k % key.length];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {75, -119, 101, -119, 77, -118, 69, -109, 77, -120, 74, -94, 74, -125, 9, -54};
        byte[] key2 = {36, -25};
        for (int k = 0; k < bs2.length; k++) {
            bs2[k] ^= key2[k % key2.length];
        }
        new String(bs2, charset);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
