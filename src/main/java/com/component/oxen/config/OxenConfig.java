package com.component.oxen.config;

import org.json.JSONException;
import org.json.JSONObject;

// Settings of one screen recording: the video and audio encoding, the capture and the
// notification that the capture service shows while it runs.
public class OxenConfig {

    public String token;

    public int width;

    public int height;

    public int framerate;

    public int iframeInterval;

    public int videoBitrate;

    public int colorFormat;

    public int rotation;

    public int videoMode;

    public int sampleRate;

    public int channelConfig;

    public int audioFormat;

    public int audioBitrate;

    public String notificationChannelId;

    public String notificationTitle;

    public String notificationText;

    public int notificationIcon;

    public String description;

    public long timestamp;

    public int sourceType;

    public String recordKey;

    public String r;

    public OxenConfig(String token) {
        this.token = token;
    }

    // The settings as the pusher's native setup reads them.
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
            json.put("framerate", framerate);
            json.put("iframeInterval", iframeInterval);
            json.put("videoBitrate", videoBitrate);
            json.put("colorFormat", colorFormat);
            json.put("rotation", rotation);
            json.put("sampleRate", sampleRate);
            json.put("channelConfig", channelConfig);
            json.put("audioFormat", audioFormat);
            json.put("audioBitrate", audioBitrate);
            json.put("description", description);
            json.put("timestamp", timestamp);
            json.put("sourceType", sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
