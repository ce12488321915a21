package com.beldetia.rtcsdk;

import app.music.PlaylistController;

/** The mixed-in music played on to the given position: the host's playlist shows it. */
class LMRTCLiveSDK$1$1 implements Runnable {
    public final LMRTCLiveSDK$1 this$1;
    public final int progress;

    public LMRTCLiveSDK$1$1(LMRTCLiveSDK$1 this$1, int progress) {
        this.this$1 = this$1;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.this$1.this$0.mLiveBackMusicCallBack != null) {
            ((PlaylistController) this.this$1.this$0.mLiveBackMusicCallBack).setCurrentPosition(progress);
        }
    }
}
