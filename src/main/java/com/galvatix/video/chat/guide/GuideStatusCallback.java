package com.galvatix.video.chat.guide;

/** Status listener of the new host's guide mask; it keeps the guide's stage in its manager. */
public class GuideStatusCallback implements NewHostGuideMaskView.GuideStatusListener {
    public final GuideManager manager;
    public String currentTag;

    public GuideStatusCallback(GuideManager manager) {
        this.manager = manager;
    }

    /** The guide ended: its stage is finished and the mask is let go. */
    public void onGuideFinished() {
        GuideConfig.shown = true;
        manager.finishGuide();
        manager.maskView = null;
    }

    @Override
    public void onGuideTagChanged(String tag) {
        currentTag = tag;
    }

    /** A target missing from the room ends the guide there. */
    @Override
    public void onTargetNotFound(String tag) {
        onGuideFinished();
    }
}
