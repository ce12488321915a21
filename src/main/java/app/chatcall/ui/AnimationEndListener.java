/*
 * Gates interaction during the overlay fade on ChatCallActivity. When the fade starts, clicks on
 * the activity's RetweetCallFragment are turned off. When it finishes, they are turned back on and
 * the fragment container is hidden. A cancelled fade instead makes the overlay non-clickable and
 * keeps the fragment container shown.
 */
package app.chatcall.ui;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import app.chatcall.ChatCallActivity;

import com.misatec.fragment.RetweetCallFragment;

/**
 * 叠加层动画状态回调
 */
public class AnimationEndListener implements Animator.AnimatorListener {

         public final ChatCallActivity activity;

        public AnimationEndListener(ChatCallActivity owner) {
            this.activity = owner;
        }

        /**
         * Blocks the fragment's clicks so nothing is triggered while it is still fading in.
         */
        @Override
        public void onAnimationStart(@NonNull Animator animator) {
            RetweetCallFragment retweetCallFragment = activity.retweetFragment;
            if (retweetCallFragment != null) {
                retweetCallFragment.clickEnabled = false;
            }
        }

        /**
         * Hides the fragment container once the overlay is fully shown, because its alpha has
         * reached 0 by then.
         */
        @Override
        public void onAnimationEnd(@NonNull Animator animator) {
            RetweetCallFragment retweetCallFragment = activity.retweetFragment;
            if (retweetCallFragment != null) {
                retweetCallFragment.clickEnabled = true;
            }
            if (activity.fragmentContainer != null) {
                activity.fragmentContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Unlike the other callbacks, this one reads overlayContainer without a null check, so it
         * relies on the overlay still being set.
         */
        @Override
        public void onAnimationCancel(@NonNull Animator animator) {
            activity.overlayContainer.setClickable(false);
            if (activity.fragmentContainer != null) {
                activity.fragmentContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animator) {
        }
    }
