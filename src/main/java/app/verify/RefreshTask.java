/*
 * Re-binds the callback's state icon from the item's current badgeText without changing it.
 */
package app.verify;

public class RefreshTask implements Runnable {

    public final FollowCallback callback;

    public RefreshTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 刷新界面
        callback.adapter.bindStateIcon(callback.icon, callback.item.badgeText, callback.item.nickname);
    }
}
