package config;

import app.session.ApiClient;
import app.util.DeviceChecks;

/**
 * The settings that short videos are recorded with, from the remote configuration's video
 * recording section.
 */
public final class VideoSettings {

    private VideoSettings() {
    }

    /**
     * The quality index the preview and output sizes are looked up by.
     */
    public static int getResolution() {
        return ApiClient.getQualityIndex();
    }

    public static int getVideoBitrate() {
        return ApiClient.getVideoBitRate();
    }

    public static int getFrameRate() {
        return ApiClient.getFrameRate();
    }

    public static int getAudioBitrate() {
        return ApiClient.getAudioBitRate();
    }

    /**
     * 1 for the hardware encoder (the default, as for live streams), 0 for the software one.
     */
    public static int getEncodeMethod() {
        return DeviceChecks.query(ApiClient.VIDEO_SECTION, "encode_method", 1);
    }
}
