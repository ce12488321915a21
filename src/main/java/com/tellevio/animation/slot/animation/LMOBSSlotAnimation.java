/*
 * Runs a slot that slides in from off-screen left and shows the sender's avatar, name, gift name,
 * gift image and an optional step count, then slides back out left while fading. setStep puts the
 * inflated layout into the player's per-slot layout and must run first. prepare sets SLID_IN and
 * runs a 200 ms slide of the whole view. When that slide ends, it sets DO_HIT and starts a second
 * 200 ms slide of the gift image with ObsSlotEndListener attached. cancel plays no hit animation
 * and goes straight to SHOW_ING. release sets DISAPPEAR_ING, animates gift_container out and
 * clears the slot's views.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.a_2;

import app.chat3.PaintFactory;
import app.live.widget.AvatarView;
import app.runnable.SlotEntry;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.util3.ScreenUtils;
import app.animation4.ObsSlotEndListener;
import app.widget5.StrokeTextView;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LMOBSSlotAnimation extends BaseSlotAnimation {

    /**
     * Kept so onDestroy can cancel them. slideInAnimator is cleared when the image slide starts
     * and disappearAnimator when the exit ends; hitAnimator is never cleared here.
     */
    public Animator slideInAnimator;
    public Animator hitAnimator;
    public Animator disappearAnimator;

    public LMOBSSlotAnimation(@NonNull SlotEntry slotState,
                              @NonNull BaseSlotAnimationPlayer player) {
        super(slotState, R.layout.lm_obs_slot_animation, player);
    }

    @Override
    public void cancel() {
        // DO_HIT is overwritten at once, so the state when scheduleFrameMessage runs is SHOW_ING.
        slotState.status = LMSlotAnimationStatus.DO_HIT;

        slotState.status = LMSlotAnimationStatus.SHOW_ING;
        scheduleFrameMessage();
    }

    @Override
    public void reset() {
        // Hidden until prepare makes it visible.
        container.setVisibility(View.GONE);
        AvatarView headerAvatar = container.findViewById(R.id.header_avatar);
        TextView giftName = container.findViewById(R.id.gift_name);
        TextView userName = container.findViewById(R.id.user_name);
        RemoteImageView giftImage = (ShapeImageView) container.findViewById(R.id.gift_image);
        StrokeTextView hitNumTextView = container.findViewById(R.id.hit_num);
        int steps = gift.getSteps();
        // hit_num is shown only for a positive step count. Otherwise its visibility is left as the
        // layout set it.
        if (steps > 0) {
            hitNumTextView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // XOR-decodes the prefix shown before the step count
            byte[] encoded = {-75};
            byte[] mask = {-51, 35};
            int length = encoded.length;
            int maskLength = mask.length;
            int i = 0;
            int maskIndex = 0;
            while (i < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                encoded[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            hitNumTextView.setText(builder.append(new String(encoded, charset)).append(steps).append(" ").toString());
        }
        // Each view is null-checked, so a layout without some of these ids still binds the rest.
        if (headerAvatar != null) {
            headerAvatar.loadAvatar(gift.getInfoTitle(), R.drawable.avatar_default);
        }
        if (giftName != null) {
            giftName.setText(gift.getName());
        }
        if (userName != null) {
            userName.setText(gift.getName());
        }
        if (giftImage != null) {
            // Falls back to config.iconUrl when the gift has no image URL of its own.
            String imageUrl = TextUtils.isEmpty(gift.getImageUrl()) ? gift.getState().fallbackUrl : gift.getImageUrl();
            giftImage.loadImage(imageUrl, R.drawable.gift_default_icon);
        }
    }

    @Override
    public void prepare() {
        slotState.status = LMSlotAnimationStatus.SLID_IN;

        // The view starts 183 dp left of its resting place; at density 3 that is -549 px, moving
        // to 0.
        float enterFrom = -ScreenUtils.dpToPixelsRounded(183.0F);
        container.setVisibility(View.VISIBLE);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(container, View.TRANSLATION_X,
                enterFrom, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, View.ALPHA, 0.2f, 1f);

        AnimatorSet slideInAnimator = PaintFactory.newAnimatorSet(200);
        slideInAnimator.playTogether(translationX, alpha);

        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The gift image slide starts only after the container slide ends, so the two run
                // one after the other.
                slotState.status = LMSlotAnimationStatus.DO_HIT;
                View giftImage = slotState.container.findViewById(
                        R.id.gift_image);
                giftImage.setVisibility(View.VISIBLE);
                float enterFrom = -ScreenUtils.dpToPixelsRounded(183.0F);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(giftImage, View.ALPHA, 0.2f, 1f);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X,
                        enterFrom, 0);
                AnimatorSet animatorSet = PaintFactory.newAnimatorSet(200);
                animatorSet.addListener(new ObsSlotEndListener(LMOBSSlotAnimation.this));
                animatorSet.playTogether(alpha, translationX);
                animatorSet.start();
                hitAnimator = animatorSet;
                // The field is named through the outer this because the local slideInAnimator in
                // prepare shadows it.
                LMOBSSlotAnimation.this.slideInAnimator = null;
            }
        });
        slideInAnimator.start();
        // this is needed here for the same shadowing reason.
        this.slideInAnimator = slideInAnimator;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        a_2.b(this, owner);
        cancelAnimator(slideInAnimator);
        cancelAnimator(hitAnimator);
        cancelAnimator(disappearAnimator);
    }

    @Override
    public void release() {
        // Without a gift_container there is no exit animation. Views are cleared and the state
        // reset only when the slot is already DISAPPEAR_ING.
        ViewGroup giftContainer = slotState.container.findViewById(R.id.gift_container);
        if (giftContainer == null) {
            if (slotState.status == LMSlotAnimationStatus.DISAPPEAR_ING) {
                slotState.container.removeAllViews();
                resetSlotState(slotState);
            }
            return;
        }
        slotState.status = LMSlotAnimationStatus.DISAPPEAR_ING;
        // Alpha goes 1, then 0.5, then 0, while the view moves 250 dp left, further than its 183
        // dp entry.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(giftContainer, View.ALPHA, 1, 0.5f, 0);
        float exitTo = -ScreenUtils.dpToPixelsRounded(250.0F);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(giftContainer, View.TRANSLATION_X,
                0, exitTo);

        AnimatorSet animatorSet = PaintFactory.newAnimatorSet(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slotState.container.removeAllViews();
                resetSlotState(slotState);
                disappearAnimator = null;
            }
        });
        animatorSet.playTogether(alpha, translationX);
        animatorSet.start();
        disappearAnimator = animatorSet;
    }

    @Override
    public void setStep(int layout) {
        // The player supplies the host layout for this slot id. Its old views are cleared, so only
        // the freshly inflated layout is shown.
        slotState.container = player.getLayout(slotState.slotId);
        ViewGroup slotContainer = slotState.container;
        container = (ViewGroup) inflater.inflate(layout, null);
        slotContainer.removeAllViews();
        slotContainer.addView(container);
    }
}
