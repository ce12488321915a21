/*
 * Clears the panel's cached item rectangles and views, zeroes gridBottom and layoutReady, and
 * remeasures. It then unblocks the panel; only type 2 also calls onSeatCountChanged(2).
 */
package app.vcall.panel;

/**
 * 重置状态任务
 *
 * 清空面板的缓存列表与布局状态并重新测量列表项；类型为 2 时再通知座位数变更
 */
public class ResetStateTask implements Runnable {

    public final VcallGiftPanel panel;
    public final int type;

    public ResetStateTask(VcallGiftPanel panel, int type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void run() {
        this.panel.itemTargetRects.clear();
        this.panel.itemRects.clear();
        this.panel.itemViews.clear();
        this.panel.gridBottom = 0;
        this.panel.layoutReady = false;
        this.panel.measureItems();
        // The blocked flag is cleared only after measureItems has run on the emptied lists.
        this.panel.blocked = false;
        int i = this.type;
        if (i == 2) {
            this.panel.onSeatCountChanged(2);
        }
    }
}
