/*
 * Runs only once, on the grid view's first layout change. It unregisters itself and remeasures the
 * panel's items now that the grid has a size. It then applies any pending position that
 * isSingleOrDouble accepts and resets that position to 0.
 */
package app.vcall.panel;

import android.view.View;

import app.crypto.XorCodec;

import app.util.AppUtils;

import app.util.CryptoTables;

/**
 * 待处理操作布局监听器
 *
 * 网格视图布局改变时（仅一次），重新测量列表项并处理待处理的位置
 */
public class PendingActionLayoutListener implements View.OnLayoutChangeListener {

    public final VcallGiftPanel panel;

    public PendingActionLayoutListener(VcallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        String s = AudioSeatControl.decodedText;
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // Removing the listener first means later layout passes do not repeat the remeasure or
        // reapply a position.
        this.panel.gridView.removeOnLayoutChangeListener(this);
        this.panel.measureItems();
        if (AppUtils.isSingleOrDouble(this.panel.pendingPosition)) {
            this.panel.onSeatCountChanged(this.panel.pendingPosition);
            this.panel.pendingPosition = 0;
        }
    }
}
