/*
 * Plays a repeating hit animation on every child of a SlotQueueRenderer's container for a
 * nine-slot gift. prepare marks the slot SLID_IN and queues a listener binding on the renderer;
 * when the renderer ends it, cancel starts a hit round that pops in a count label on each child.
 * Each round increments gift.count and repeats until count exceeds gift.total, then the slot turns
 * SHOW_ING and a delayed frame message goes to the player. Both prepare and cancel only change the
 * status when DebugFlags rejects the spec or the renderer is detached.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import app.dialog15.DebugFlags;
import app.runnable.ForwardingAnimatorListener;
import app.runnable.GiftAnimSpec;
import app.runnable.GiftAnimUtils;
import app.runnable.GiftInfo;
import app.runnable.SlotEntry;
import app.runnable.SlotQueueRenderer;
import app.async.MainHandler;
import app.widget5.StrokeTextView;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.tellevio.animation.slot.player.LMNineSlotAnimationPlayer;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LMNineAllSlotAnimation extends BaseSlotAnimation {
    public GiftAnimSpec slotController;

    public LMNineAllSlotAnimation(@NonNull SlotEntry slotState, @NonNull BaseSlotAnimationPlayer baseSlotAnimationPlayer) {
        super(slotState, R.layout.chw, baseSlotAnimationPlayer);
        // The player must be an LMNineSlotAnimationPlayer; its animationHost is used as a
        // SlotQueueRenderer throughout.
        this.slotController = ((LMNineSlotAnimationPlayer) baseSlotAnimationPlayer).animationHost;
    }

    @Override
    public void cancel() {
        // DO_HIT is recorded even when the check below skips the round.
        slotState.status = LMSlotAnimationStatus.DO_HIT;
        if (!DebugFlags.isEnabledFor(gift.getState().getReceiverNames()) || !((SlotQueueRenderer) slotController).isAttached()) {
            return;
        }

        SlotEntry slotState = this.slotState;
        // 每轮结束后计数加一，超过总数时进入展示状态，否则继续下一轮
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pre-increment: with count 2 and total 3, count becomes 3 and another round runs;
                // the next end makes it 4, which exceeds total, so the slot moves to SHOW_ING.
                if ((++LMNineAllSlotAnimation.this.gift.count <= LMNineAllSlotAnimation.this.gift.total) ? false : true) {
                    // 进入展示状态，延时交由播放器处理
                    LMNineAllSlotAnimation.this.slotState.status = LMSlotAnimationStatus.SHOW_ING;
                    LMNineAllSlotAnimation.this.scheduleFrameMessage();
                } else {
                    // 继续下一轮
                    LMNineAllSlotAnimation.this.cancel();
                }
            }
        };
        GiftAnimSpec.ListenerBinding listenerBinding = new GiftAnimSpec.ListenerBinding(slotState, listener);

        SlotQueueRenderer slotQueueRenderer = (SlotQueueRenderer) slotController;

        if (!slotQueueRenderer.isAttached()) {
            listenerBinding.listener.onAnimationEnd(null);
            return;
        }

        ViewGroup container = slotQueueRenderer.container;
        // A null container, like an empty one below, ends the round at once; the listener then
        // re-enters cancel synchronously, so the count still climbs to SHOW_ING without any views.
        if (container == null) {
            if (listenerBinding.listener != null) {
                listenerBinding.listener.onAnimationEnd(null);
            }
            return;
        }
        int count = container.getChildCount();

        if (count <= 0) {
            // 没有视图，同步调用结束回调
            listenerBinding.listener.onAnimationEnd(null);
            return;
        }

        // Read through the binding, so the round styles the slot's data as it is at this moment.
        GiftInfo giftInfo = listenerBinding.entry.data;
        for (int i = 0; i < count; i++) {
            View childAt = slotQueueRenderer.container.getChildAt(i);
            StrokeTextView strokeTextView = childAt.findViewById(R.id.dig);
            childAt.findViewById(R.id.dih).setVisibility(View.GONE);
            strokeTextView.setVisibility(View.VISIBLE);

            // A count of 0 is shown as 1.
            int displayCount = giftInfo.count == 0 ? 1 : giftInfo.count;
            // The label prefix is rebuilt for each child by XORing two bytes with a two-byte key
            // and decoding as UTF-8.
            byte[] prefix = {-125, 123};
            byte[] prefixKey = {-93, 3};
            for (int pos = 0, keyPos = 0; pos < 2; pos++, keyPos++) {
                if (keyPos >= 2) keyPos = 0;
                prefix[pos] ^= prefixKey[keyPos];
            }
            strokeTextView.setAppText(new String(prefix, StandardCharsets.UTF_8) + displayCount + " ");

            int currentLevel = GiftAnimUtils.getTier(giftInfo);
            // Style is reapplied on the first count and whenever the tier is positive and differs
            // from the stored level; storing the level first means later rounds skip restyling
            // until the tier changes.
            if (giftInfo.count == 1 || (currentLevel > 0 && currentLevel != giftInfo.level)) {
                giftInfo.level = currentLevel;
                GiftAnimUtils.applyLevelStyle(null, strokeTextView, giftInfo);
            }

            // The four keyframes are evenly spaced: alpha reaches 1 in the first third while scale
            // goes 4, 0.2, 1.5, then 1 over the same duration, giving a pop-in.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(strokeTextView, View.ALPHA, 0.2f, 1.0f, 1.0f, 1.0f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(strokeTextView, View.SCALE_X, 4.0f, 0.2f, 1.5f, 1.0f);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(strokeTextView, View.SCALE_Y, 4.0f, 0.2f, 1.5f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(GiftAnimUtils.getDelay(giftInfo));
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // Only the last child's set gets the forwarding listener, so the binding's end
            // callback fires once per round, not once per child.
            if (i == count - 1) {
                animatorSet.addListener(new ForwardingAnimatorListener(slotQueueRenderer, listenerBinding));
            }
            animatorSet.playTogether(ofFloat2, ofFloat3, ofFloat);
            animatorSet.start();
        }
    }


    @Override
    public void prepare() {
        // SLID_IN is recorded before the early return, so a rejected gift still carries this
        // status.
        LMSlotAnimationStatus status = LMSlotAnimationStatus.SLID_IN;
        slotState.status = status;
        if (!DebugFlags.isEnabledFor(gift.getState().getReceiverNames()) || !((SlotQueueRenderer) slotController).isAttached()) {
            return;
        }

        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                LMNineAllSlotAnimation.this.resetSlotState(LMNineAllSlotAnimation.this.slotState);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 入场动画结束后开始命中动画
                LMNineAllSlotAnimation.this.cancel();
            }
        };

        GiftAnimSpec.ListenerBinding listenerBinding = new GiftAnimSpec.ListenerBinding(slotState, listener);
        SlotQueueRenderer slotQueueRenderer = (SlotQueueRenderer) slotController;
        // Queuing happens only on the main thread; any other thread reaches the RuntimeException
        // below.
        if (MainHandler.isMainThread()) {
            if (!slotQueueRenderer.isAttached()) {
                // A detached renderer cancels the binding at once, which frees the slot through
                // resetSlotState.
                listenerBinding.listener.onAnimationCancel(null);
            } else {
                // 加入等待队列，空闲时开始播放
                if (slotQueueRenderer.queue.size() < 200) {
                    slotQueueRenderer.queue.add(listenerBinding);
                }
                // Only the caller that flips running from false to true starts playNext; while it
                // is true, new bindings just wait in pending.
                if (slotQueueRenderer.running.compareAndSet(false, true)) {
                    slotQueueRenderer.playNext();
                }
            }
            return;
        }
        // The exception message is built by XORing fifteen bytes with a two-byte key and decoding
        // as UTF-8.
        byte[] message = {-107, -85, -36, -74, -109, -84, -36, -115, -75, -116, -108, -86, -103, -71, -104};
        byte[] messageKey = {-4, -40};
        for (int pos = 0, keyPos = 0; pos < 15; pos++, keyPos++) {
            if (keyPos >= 2) keyPos = 0;
            message[pos] ^= messageKey[keyPos];
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public void release() {
        ((SlotQueueRenderer) slotController).playNext();
        resetSlotState(slotState);
    }

    /**
     * No layout is built here, so the layout id given to the base constructor goes unused.
     */
    @Override
    public void setStep(int layoutResId) {
    }

    @Override
    public void reset() {

    }
}
