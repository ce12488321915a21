/*
 * Runs when the badge has flown into the gift panel. It clears the panel container and the flying
 * badge. Then, if the parent holds a liveDiamondView, it inflates anim_gift_layout as an overlay
 * around that view and places a small x_bg image over its gift icon. A 300 ms pulse then plays on
 * the image, the overlay's parts and the diamond view. The overlay is stored in owner.giftLayout
 * and the image is handed to CleanupListener, which removes both and shows the hidden count view
 * when the pulse ends.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FlyToTargetListener extends AnimatorListenerAdapter {
    public final GiftAnimator owner;
    public final ViewGroup container;
    public final BitmapGuardImageView flyView;

    public FlyToTargetListener(GiftAnimator owner, ViewGroup container, BitmapGuardImageView flyView) {
        super();
        this.owner = owner;
        this.container = container;
        this.flyView = flyView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        final GiftAnimator captured = this.owner;
        final ViewGroup container = this.container;
        final GiftAnimator g = captured;
        // The container is the anim_li layout passed from GiftAnimator message 102; emptying it
        // drops the gift row that was animating.
        container.removeAllViews();
        ((ViewGroup) g.parentView).removeView(flyView);
        final View rightGiftLayout = g.parentView.findViewById(R.id.liveDiamondView);
        // Without the diamond view, nothing further runs: no overlay is added and CleanupListener
        // is never attached.
        if (rightGiftLayout != null) {

            final BitmapGuardImageView iconView = (BitmapGuardImageView) rightGiftLayout.findViewById(R.id.emo_btn_gift_icon);
            final View giftCount = rightGiftLayout.findViewById(R.id.emo_btn_gift_count);

            Application application = AppManager.application;
            byte[] encoded = {};
            byte[] key = {70, -3};
            int idx = 0;
            int keyIdx = 0;
            while (idx < 15) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                encoded[idx] ^= key[keyIdx];
                idx++;
                keyIdx++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The layout is inflated without a parent and gets its layout params from being added
            // to parentView next. The ConstraintLayout.LayoutParams cast below relies on
            // parentView being a ConstraintLayout.
            g.giftLayout = ((RelativeLayout) ((LayoutInflater) application.getSystemService(new String(encoded, charset))).inflate(R.layout.anim_gift_layout, null));
            final View zoomIcon = g.giftLayout.findViewById(R.id.zoom_icon);
            final View maxView = g.giftLayout.findViewById(R.id.max_view);
            ((ViewGroup) g.parentView).addView(g.giftLayout);
            final int[] location = new int[2];
            rightGiftLayout.getLocationInWindow(location);
            giftCount.setVisibility(View.INVISIBLE);
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) g.giftLayout.getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.startToStart = 0;
            // The overlay reaches 100dp past the diamond view on every side: it starts 100dp left
            // and above, and is 200dp wider and taller. For example, with the view at window x 300
            // and 60dp wide, leftMargin is 300 - px(100) and width is px(60) + px(200). The top
            // margin also subtracts the navigation bar height from the window y, the same offset
            // used for the icon image below.
            layoutParams.leftMargin = (location[0] - ScreenUtils.dpToPixelsRounded(100));
            layoutParams.topMargin = (location[1] - ScreenUtils.getNavBarHeight() - ScreenUtils.dpToPixelsRounded(100));
            layoutParams.width = rightGiftLayout.getMeasuredWidth() + ScreenUtils.dpToPixelsRounded(200);
            layoutParams.height = rightGiftLayout.getMeasuredHeight() + ScreenUtils.dpToPixelsRounded(200);

            g.giftLayout.setLayoutParams(layoutParams);
            // maxView matches the diamond view's measured size, so its fade and scale sit directly
            // over it.
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) maxView.getLayoutParams();
            p.width = rightGiftLayout.getMeasuredWidth();

            p.height = rightGiftLayout.getMeasuredHeight();
            maxView.setLayoutParams(p);

            final int[] coords = new int[2];
            iconView.getLocationInWindow(coords);
            final BitmapGuardImageView live = new BitmapGuardImageView(g.context);
            live.setImageResource(R.drawable.x_bg);
            ((ViewGroup) g.parentView).addView(live);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) live.getLayoutParams();
            params.topToTop = 0;
            params.startToStart = 0;
            params.width = ScreenUtils.dpToPixelsRounded(11);
            params.height = ScreenUtils.dpToPixelsRounded(11);
            // The 11dp image is placed at the gift icon's window position, with the same
            // navigation-bar offset on y.
            params.leftMargin = (coords[0]);
            params.topMargin = (coords[1] - ScreenUtils.getNavBarHeight());

            live.setLayoutParams(params);


            ObjectAnimator scalX = ObjectAnimator.ofFloat(live, View.SCALE_X, 1, 3.0f, 1);
            ObjectAnimator scalY = ObjectAnimator.ofFloat(live, View.SCALE_Y, 1, 3.0f, 1);
            // Every animator goes out and back within 300 ms. The image grows to 3x and returns,
            // and maxView fades in then out while stretching to 2x width and 3x height. The
            // diamond view fades out and back, and zoomIcon pulses to 1.5x.
            ObjectAnimator alphaMax = ObjectAnimator.ofFloat(maxView, View.ALPHA, 0.0f, 1, 0.0f);
            ObjectAnimator alphaView = ObjectAnimator.ofFloat(rightGiftLayout, View.ALPHA, 1, 0.0f, 1);
            ObjectAnimator scaleXMax = ObjectAnimator.ofFloat(maxView, View.SCALE_X, 1, 1.5f, 2);
            ObjectAnimator scaleyMax = ObjectAnimator.ofFloat(maxView, View.SCALE_Y, 1, 1.5f, 3);
            ObjectAnimator scaleXIcon = ObjectAnimator.ofFloat(zoomIcon, View.SCALE_X, 1f, 1.5f, 1f);
            ObjectAnimator scaleYiCon = ObjectAnimator.ofFloat(zoomIcon, View.SCALE_Y, 1f, 1.5f, 1);

            AnimatorSet animatorSet = PaintFactory.createAnimatorSet(300);
            // CleanupListener gets the new image and giftCount, so it can remove the image and
            // make the count visible again once the pulse ends.
            Animator.AnimatorListener listener = new CleanupListener(g, live, giftCount);
            animatorSet.addListener(listener);

            animatorSet.playTogether(scalX, scalY, scaleXIcon, scaleYiCon, alphaMax, alphaView, scaleXMax, scaleyMax);
            animatorSet.start();
        }
    }
}
