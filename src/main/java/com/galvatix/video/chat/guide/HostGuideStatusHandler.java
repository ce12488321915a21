package com.galvatix.video.chat.guide;

/** Hears the new host's guide: which target it shows and whether a target could not be found. */
public interface HostGuideStatusHandler {
    void onGuideTagChanged(String tag);

    void onTargetNotFound(String tag);
}
