/*
 * Posted by PopupCallback.onFinish to undo ShowPopupTask. It restores a transparent player
 * background and then either animates the gift-2506 card away or clears the owner's sending flag.
 */
package app.popup3;

import android.graphics.Color;

import app.follow3.GiftSendDialog;

/**
 * 隐藏提示卡片任务
 */
public class HidePopupTask implements Runnable {

    public final GiftSendDialog owner;

    public HidePopupTask(GiftSendDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.animationContainer != null) {
            owner.animationContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        // For gift 2506, showAnimator is cancelled before hideAnimator starts, so the two never
        // run together on the card. Other gifts only reset animationPlaying.
        if (owner.priority == 2506) {
            if (owner.enterAnimator != null) {
                owner.enterAnimator.cancel();
            }
            if (owner.exitAnimator != null) {
                owner.exitAnimator.start();
            }
        } else {
            owner.animationPlaying = false;
        }
    }
}
