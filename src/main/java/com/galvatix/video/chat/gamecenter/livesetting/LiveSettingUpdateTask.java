/*
 * Applies the settings fetched for a LiveSettingPresenter. Only action 1 with a LiveSettingInfo
 * payload does anything. The info is stored on the presenter and saved through saveSettings. If a
 * view is attached, it is pushed to the view as two title updates; other actions or payload types
 * are ignored.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class LiveSettingUpdateTask implements Runnable {
    public final int action;
    public final LiveSettingPresenter presenter;
    public final Object payload;

    public LiveSettingUpdateTask(LiveSettingPresenter presenter, int action, Object payload) {
        this.presenter = presenter;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (this.action == 1) {
            if (this.payload instanceof LiveSettingRequest.LiveSettingInfo) {
                // This is assigned before the state checks below, which read back through
                // presenter.settingsInfo.
                this.presenter.settingsInfo = (LiveSettingRequest.LiveSettingInfo) this.payload;

                LiveSettingPresenter.saveSettings(this.presenter, (LiveSettingRequest.LiveSettingInfo) this.payload);

                if (this.presenter.view != null) {
                    XorCodec codec = CryptoTables.codec;
                    // Each state is true only when its field equals the expected decoded value. An
                    // empty or null field gives false.
                    boolean privacyState = TextUtils.equals(this.presenter.settingsInfo.switchState, codec.decode(new byte[] {115}, new byte[] {}));
                    boolean notifyState = TextUtils.equals(this.presenter.settingsInfo.displayState, codec.decode(new byte[] {}, new byte[] {}));
                    // presenter.isLive only chooses which pair of keys the two states are sent
                    // under; the states themselves are the same either way.
                    if (this.presenter.isLive) {
                        this.presenter.view.updateTitle(codec.decode(new byte[] {}, new byte[] {}), notifyState);
                        this.presenter.view.updateTitle(codec.decode(new byte[] {}, new byte[] {}), privacyState);
                    } else {
                        this.presenter.view.updateTitle(codec.decode(new byte[] {}, new byte[] {}), notifyState);
                        this.presenter.view.updateTitle(codec.decode(new byte[] {}, new byte[] {}), privacyState);
                    }
                }
            }
        }
    }
}
