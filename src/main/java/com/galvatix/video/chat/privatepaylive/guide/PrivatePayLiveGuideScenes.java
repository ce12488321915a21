package com.galvatix.video.chat.privatepaylive.guide;

/** Where the private paid live guide was opened from; the arguments carry it as its code. */
public enum PrivatePayLiveGuideScenes {
    DEFAULT(0),
    START_LIVE(1),
    IN_LIVE(2);

    public final int code;

    PrivatePayLiveGuideScenes(int code) {
        this.code = code;
    }

    public static PrivatePayLiveGuideScenes toScenes(int code) {
        for (PrivatePayLiveGuideScenes scenes : values()) {
            if (scenes.code == code) {
                return scenes;
            }
        }
        return DEFAULT;
    }
}
