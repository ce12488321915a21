/*
 * Forwards weekly card B dialog events to the live room view of the given presenter. It reads
 * presenter.viewHost on every call, so a null host turns each event into a no-op.
 */
package com.galvatix.video.chat.presenter.norvilor;

import app.live.view2.LiveRoomView;

/**
 * 周卡B弹窗回调
 *
 */
public class NorviLorPresenterCallback implements NorviLorTestBDialog.Listener {

    public final LiveNorviLorPresenter presenter;

    public NorviLorPresenterCallback(LiveNorviLorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRechargeNeeded() {
        LiveRoomView viewHost = presenter.viewHost;
        if (viewHost != null) {
            viewHost.showPanel(0, null);
        }
    }

    @Override
    public void onChargeAction(String type, int number) {
        LiveRoomView viewHost = presenter.viewHost;
        if (viewHost != null) {
            // The type and number are ignored, and any charge action only sets the host level to
            // -2.
            viewHost.setLevel(-2);
        }
    }
}
