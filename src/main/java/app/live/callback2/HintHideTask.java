package app.live.callback2;

import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

import app.livechat.LiveRoomFragment;

/** Run once the host's call tools are set up: the call starts with its hint bar hidden. */
public class HintHideTask implements Runnable {
    public final LiveRoomFragment host;

    public HintHideTask(LiveRoomFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        HostVCallHintManage hintManager = host.vcallHintManager;
        if (hintManager != null && host.isAdded()) {
            hintManager.hideHint();
        }
    }
}
