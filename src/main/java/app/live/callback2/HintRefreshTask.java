/*
 * Runnable that refreshes the host's panels and then, if a video call hint manager exists, its
 * hint. panelManager is not null-checked, so it must be set before this runs.
 */
package app.live.callback2;

import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

import app.livechat.LiveRoomFragment3;

public class HintRefreshTask implements Runnable {
    public final LiveRoomFragment3 host;

    public HintRefreshTask(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.panelManager.refreshPanels();
        HostVCallHintManage hostVCallHintManager = host.vcallHintManager;

        if (hostVCallHintManager != null) {
            hostVCallHintManager.refreshHint();
        }
    }
}
