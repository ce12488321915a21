package com.galvatix.video.chat.guide;

/** Names shared by the live room's guides. */
public final class GuideConstants {
    public static final String TAG = "LiveGuide";

    private GuideConstants() {
    }
}
