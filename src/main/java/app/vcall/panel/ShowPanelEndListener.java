/*
 * Brackets the panel's show animation. The container becomes visible when the animation starts, so
 * it can be seen while it grows. At the end the animating flag is cleared and mode 2 is recorded.
 * Remote mode sends mode 2 to the server and ignores the reply. Local mode applies a pending
 * position that isSingleOrDouble accepts, then clears it.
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
 * 显示面板结束监听器
 *
 * 动画开始时显示容器视图；动画结束时把面板模式设为 2，
 * 远程模式下向服务器发送模式变更请求，否则处理待处理的位置
 */
public class ShowPanelEndListener extends AnimatorListenerAdapter {

    public final VcallGiftPanel panel;

    public ShowPanelEndListener(VcallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.panel.containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end step checks that the activity is alive; the start step shows the container
        // without that check.
        if (!this.panel.isActivityAlive()) {
            return;
        }

        this.panel.animating = false;
        this.panel.currentMode = 2;

        if (this.panel.remoteMode) {
            PanelModeRequest request = new PanelModeRequest(this.panel.roomId, 2, new RequestCallback() {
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
