package com.galvatix.video.chat.guide;

/** Whether the new host's first guide has been shown in this run of the app. */
public class GuideConfig {
    public static boolean shown;
}
