/*
 * Listener on the shop's draw animation: each round ends on the reward list, and the wheel goes
 * round again until the draw's result has come; then it stops on the first item won. A failed or
 * closed draw leaves it stopped.
 */
package app.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

import app.model14.ItemInfo;

public class AppConfig extends AnimatorListenerAdapter {
    public final ShopFragment fragment;

    public AppConfig(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ShopFragment fragment = this.fragment;
        if (fragment.failed) {
            return;
        }
        List<ItemInfo> won = fragment.pendingItems;
        if (won == null || won.isEmpty()) {
            animation.start();
            return;
        }
        fragment.purchasing = false;
        fragment.rewardList.setPosition(fragment.itemList.indexOf(won.get(0)));
    }
}
