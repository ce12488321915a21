/*
 * Handles the end of a danmaku item's slide animation. It reads the DanmakuViewTag that
 * DanmakuItemPoster attached to the animated view and releases the slot if the slot still holds
 * this item's content. It then posts messages to the overlay's handler. It works alongside
 * DanmakuUpdateListener, which may already have cleared the slot's busy flag earlier in the same
 * animation.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DanmakuAnimationListener implements Animator.AnimatorListener {
    public final DanmakuOverlay controller;

    public DanmakuAnimationListener(DanmakuOverlay danmakuOverlay) {
        this.controller = danmakuOverlay;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The cast expects an ObjectAnimator whose target is the item view, as DanmakuItemPoster
        // sets it up; a missing target ends the callback early.
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view == null) {
            return;
        }
        DanmakuOverlay.DanmakuViewTag tag = (DanmakuOverlay.DanmakuViewTag) view.getTag();
        if (tag != null) {
            // The slot is cleared only if it has not been given newer content in the meantime. The
            // clearing is done under queueLock, the same lock DanmakuUpdateListener takes for the
            // busy flag.
            if (tag.content.equals(tag.slot.content)) {
                synchronized (this.controller.queueLock) {
                    tag.slot.content = null;
                    tag.slot.busy = false;
                }
                Handler handler = this.controller.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
            // Message 3 carries the finished view as its object and is sent whether or not the
            // slot was released above.
            if (tag.slot.view != null) {
                Handler handler2 = this.controller.handler;
                if (handler2 != null) {
                    handler2.sendMessage(Message.obtain(handler2, 3, view));
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
