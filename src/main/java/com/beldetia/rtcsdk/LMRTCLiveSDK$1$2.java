package com.beldetia.rtcsdk;

import app.music.PlaylistController;

/** The mixed-in music ended: the host's playlist goes on to the next song. */
class LMRTCLiveSDK$1$2 implements Runnable {
    public final LMRTCLiveSDK$1 this$1;

    public LMRTCLiveSDK$1$2(LMRTCLiveSDK$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.this$0.mLiveBackMusicCallBack != null) {
            ((PlaylistController) this.this$1.this$0.mLiveBackMusicCallBack).playAdjacent(true);
        }
    }
}
