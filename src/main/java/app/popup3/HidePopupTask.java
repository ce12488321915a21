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
        if (owner.playerContainer != null) {
            owner.playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        // For gift 2506, showAnimator is cancelled before hideAnimator starts, so the two never
        // run together on the card. Other gifts only reset sendingGift.
        if (owner.giftId == 2506) {
            if (owner.showAnimator != null) {
                owner.showAnimator.cancel();
            }
            if (owner.hideAnimator != null) {
                owner.hideAnimator.start();
            }
        } else {
            owner.sendingGift = false;
        }
    }
}
