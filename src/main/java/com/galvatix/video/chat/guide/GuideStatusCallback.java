package com.galvatix.video.chat.guide;

/** Status listener of the new host's guide mask; it keeps the guide's stage in its manager. */
public class GuideStatusCallback implements NewHostGuideMaskView.GuideStatusListener {
    public final GuideManager manager;

    public GuideStatusCallback(GuideManager manager) {
        this.manager = manager;
    }

    /** The guide ended: its stage is finished and the mask is let go. */
    public void onGuideFinished() {
        manager.finishGuide();
        manager.maskView = null;
    }
}
