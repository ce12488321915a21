/*
 * Finishes the gift panel's hide animation. It removes the container from layout, clears the
 * animating flag and records mode 1. In remote mode the new mode is sent to the server and the
 * reply is ignored. Otherwise a pending position that isSingleOrDouble accepts is applied through
 * onSeatCountChanged and then reset to 0.
 */
package app.vcall.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import callback.RequestCallback;

import request.PanelModeRequest;

import app.util.AppUtils;

import com.beldetia.common.http.HttpManager;

/**
 * 隐藏面板结束监听器
 *
 * 动画结束时将容器视图设为 GONE 并把面板模式设为 1，
 * 远程模式下向服务器发送模式变更请求，否则处理待处理的位置
 */
public class HidePanelEndListener extends AnimatorListenerAdapter {

    public final VcallGiftPanel panel;

    public HidePanelEndListener(VcallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.panel.isActivityAlive()) {
            return;
        }

        this.panel.containerView.setVisibility(View.GONE);
        this.panel.animating = false;
        this.panel.currentMode = 1;

        // The remote and local paths exclude each other: in remote mode a pending position is left
        // untouched.
        if (this.panel.remoteMode) {
            PanelModeRequest request = new PanelModeRequest(this.panel.roomId, 1, new RequestCallback() {
                @Override
                public void onResult(int ret, Object data) {
                }
            });
            HttpManager.getInstance().send(request);
        } else
            // 本地模式：检查并处理待处理的位置
            if (AppUtils.isSingleOrDouble(this.panel.pendingPosition)) {
                this.panel.onSeatCountChanged(this.panel.pendingPosition);
                this.panel.pendingPosition = 0;
            }
    }
}
