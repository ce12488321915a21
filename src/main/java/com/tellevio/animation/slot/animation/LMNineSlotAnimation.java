/*
 * Runs one gift slot: it flies from the sender's on-screen rectangle to the receiver's, plays a
 * hit-count pop that repeats, then fades out. setStep inflates the slot view into the player's
 * clip container, tagged with the slot id. It must run before prepare, cancel or release, because
 * they all use slotState.container and container2. prepare sets SLID_IN and starts the fly. cancel
 * sets DO_HIT and restarts itself after each pop until the combo is done, then sets SHOW_ING.
 * release sets DISAPPEAR_ING, fades the view and removes it. Rectangles come only from an
 * LMNineSlotAnimationPlayer; with any other player they are null, so prepare releases at once.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.a_2;

import app.chat3.PaintFactory;
import app.runnable.GiftAnimUtils;
import app.runnable.SlotEntry;
import app.widget.SafeImageView;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.animation4.NineSlotEndListener;
import app.widget5.StrokeTextView;

import com.tellevio.animation.slot.GiftSlotManager;
import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.tellevio.animation.slot.player.LMNineSlotAnimationPlayer;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LMNineSlotAnimation extends BaseSlotAnimation {

    /**
     * Width and height of the slot in pixels. Half of it is the offset passed to createFlyAnimator
     * and used for the fallback start boxes.
     */
    public static final int slotSize = GiftSlotManager.DEFAULT_SLOT_SIZE_PX;
    /**
     * The player's clip container that holds every slot view. setStep assigns it, and release
     * removes this slot's view from it.
     */
    public ViewGroup container2;
    public Animator slideInAnimator;
    /**
     * The three animators are kept so onDestroy can cancel whichever is running. Each end listener
     * nulls its field when that animator finishes.
     */
    public Animator hitAnimator;
    public Animator disappearAnimator;

    public LMNineSlotAnimation(@NonNull SlotEntry slotState, @NonNull BaseSlotAnimationPlayer player) {
        super(slotState, R.layout.lm_nine_slot_animation, player);
    }

    /**
     * Plays one hit-count pop per call and calls itself again from the end listener. For example,
     * with total 3 and count 1, pops run for 1, 2 and 3; count then becomes 4, which
     * exceeds the limit, so the slot moves to SHOW_ING.
     */
    @Override
    public void cancel() {
        slotState.status = LMSlotAnimationStatus.DO_HIT;
        ViewGroup container = slotState.container;
        StrokeTextView hitNumTextView = (StrokeTextView) container.findViewById(R.id.hit_num);
        container.findViewById(R.id.slot_header).setVisibility(View.GONE);
        hitNumTextView.setVisibility(View.VISIBLE);
        Rect destRect = queryRect(gift.getExtraName(), false);
        // The slot flies again from bounds only when the receiver's rectangle has moved on some
        // edge, so the slot follows a receiver who moves mid-combo. bounds then tracks the new
        // position.
        if (destRect != null && gift.bounds != null && destRect != gift.bounds
                && (destRect.right != gift.bounds.right || destRect.left != gift.bounds.left || destRect.top != gift.bounds.top || destRect.bottom != gift.bounds.bottom)) {
            AnimatorSet animatorSet = GiftAnimUtils.createFlyAnimator(gift.bounds, destRect, container, (int) (slotSize / 2f), 200, false);
            animatorSet.start();
            gift.bounds = destRect;
        }

        // A zero count is shown as 1, so the first pop never reads 0.
        int hitNum = gift.count != 0 ? gift.count : 1;
        StringBuilder builder = new StringBuilder();
        // XOR-decodes the prefix shown before the hit count
        byte[] encoded = {54, -24};
        byte[] mask = {22, -112};
        int i = 0;
        int maskIndex = 0;
        while (i < 2) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[i] ^= mask[maskIndex];
            i++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hitNumTextView.setAppText(builder.append(new String(encoded, charset)).append(hitNum).append(" ").toString());

        int level = GiftAnimUtils.getTier(gift);
        // The tier is stored on the first hit, and later only when getTier returns a positive tier
        // that differs from the stored one. A zero result never replaces a tier after the first
        // hit.
        if (gift.count == 1 || (level > 0 && level != gift.level)) {
            gift.level = level;
        }

        // Keyframes: the text starts at 4x scale and 0.2 alpha, shrinks to 0.2x, overshoots to
        // 1.5x and settles at 1x. Alpha is fully opaque from the second keyframe on.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(hitNumTextView, View.ALPHA, 0.2f, 1f, 1f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(hitNumTextView, View.SCALE_X, 4f, 0.2f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(hitNumTextView, View.SCALE_Y, 4f, 0.2f, 1.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        // getDelay(gift) sets the pop length, so it also sets the spacing between successive hits.
        animatorSet.setDuration(GiftAnimUtils.getDelay(gift));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hitAnimator = null;
                gift.count++;
                if (gift.count > gift.total) {
                    slotState.status = LMSlotAnimationStatus.SHOW_ING;
                    scheduleFrameMessage();
                } else {
                    cancel();
                }
            }
        });
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
        hitAnimator = animatorSet;
    }

    /**
     * Returns null unless the player is an LMNineSlotAnimationPlayer. prepare passes true with the
     * sender id and false with the receiver id; cancel passes false with the receiver id.
     */
    public Rect queryRect(String slotKey, boolean isStartRect) {
        if (player instanceof LMNineSlotAnimationPlayer) {
            return player.findRect(slotKey, isStartRect);
        }
        return null;
    }

    @Override
    public void reset() {
        // The slot stays hidden until prepare shows it. The gift image falls back to
        // config.iconUrl when the gift's own URL is empty.
        container.setVisibility(View.GONE);
        SafeImageView giftImage2 = container.findViewById(R.id.gift_image);
        LMTextView giftName = container.findViewById(R.id.slot_gift_name);
        String imageUrl = TextUtils.isEmpty(gift.getImageUrl()) ? gift.getState().fallbackUrl : gift.getImageUrl();
        giftImage2.setVisibility(View.VISIBLE);
        giftImage2.loadUrlWithFallback(imageUrl, R.drawable.gift_default_icon);
        giftName.setText(gift.getName());
    }

    @Override
    public void prepare() {
        slotState.status = LMSlotAnimationStatus.SLID_IN;
        String sendUser = gift.getInfoName();
        String receiver = gift.getExtraName();
        Rect srcRect = queryRect(sendUser, true);
        Rect destRect = queryRect(receiver, false);
        // Without a receiver rectangle the slot has nowhere to fly, so it fades out straight away.
        if (destRect == null) {
            release();
            return;
        }
        int midSlotSize = (int) (GiftSlotManager.DEFAULT_SLOT_SIZE_PX / 2f);

        // With no sender rectangle, the start box is chosen by whether the sender id equals the
        // current user token. Example: screen width 1080 and slotSize 120 give midSlotSize 60. A
        // match starts at (480, -120, 600, 0), just above the top edge and centred. Otherwise the
        // start is (900, H-120, 1020, H) in the bottom-right corner.
        if (srcRect == null) {
            if (TextUtils.equals(UserManager.INSTANCE.getToken(), sendUser)) {
                srcRect = new Rect(ScreenUtils.getRealWidth() / 2 - midSlotSize, -slotSize, ScreenUtils.getRealWidth() / 2 + midSlotSize, 0);
            } else {
                srcRect = new Rect(ScreenUtils.getRealWidth() - slotSize - midSlotSize, ScreenUtils.getRealHeight() - slotSize, ScreenUtils.getRealWidth() - midSlotSize, ScreenUtils.getRealHeight());
            }
        }

        slotState.container.setVisibility(View.VISIBLE);
        // Records the destination so that cancel can tell when the receiver has moved.
        gift.bounds = destRect;
        AnimatorSet animatorSet = GiftAnimUtils.createFlyAnimator(srcRect, destRect, slotState.container, midSlotSize, 800, true);
        animatorSet.addListener(new NineSlotEndListener(this));
        animatorSet.start();
        slideInAnimator = animatorSet;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        a_2.b(this, owner);
        // Any of the three animators may still be running when the owner is destroyed.
        cancelAnimator(slideInAnimator);
        cancelAnimator(hitAnimator);
        cancelAnimator(disappearAnimator);
    }

    @Override
    public void release() {
        // With no container view there is nothing to fade. The slot state is reset only if it is
        // already disappearing.
        if (slotState.container == null) {
            if (slotState.status == LMSlotAnimationStatus.DISAPPEAR_ING) {
                resetSlotState(slotState);
            }
            return;
        }
        slotState.status = LMSlotAnimationStatus.DISAPPEAR_ING;

        ObjectAnimator alpha = ObjectAnimator.ofFloat(slotState.container, View.ALPHA, 1, 0);

        AnimatorSet animatorSet = PaintFactory.newAnimatorSet(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // The removal is wrapped in a try, so resetSlotState still runs even if
                    // removal throws.
                    container2.removeView(slotState.container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resetSlotState(slotState);
                disappearAnimator = null;
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha);
        animatorSet.start();
        disappearAnimator = animatorSet;
    }

    @Override
    public void setStep(int layout) {
        // Any existing child tagged with this slot id is removed first, so one slot id never has
        // two views in the container. The new view then gets that tag.
        container2 = ((LMNineSlotAnimationPlayer) player).clipContainer;
        container = (RelativeLayout) inflater.inflate(layout, null);
        int slotId = slotState.slotId;
        int childCount = container2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container2.getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag() instanceof Integer
                    && (int) child.getTag() == slotId) {
                container2.removeView(child);
                break;
            }
        }
        container2.addView(container);
        container.setTag(slotState.slotId);
        slotState.container = container;
        // The cast expects that adding the view gave it FrameLayout.LayoutParams. The slot is then
        // sized as a square of DEFAULT_SLOT_SIZE_PX anchored top-left.
        FrameLayout.LayoutParams linearLp = (FrameLayout.LayoutParams) container.getLayoutParams();
        linearLp.gravity = Gravity.TOP | Gravity.LEFT;
        linearLp.width = linearLp.height = GiftSlotManager.DEFAULT_SLOT_SIZE_PX;
        container.setLayoutParams(linearLp);
    }
}
