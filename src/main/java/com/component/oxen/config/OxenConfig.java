package com.component.oxen.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// Settings of one screen recording: the video and audio encoding, the capture and the
// notification that the capture service shows while it runs. It travels to the capture service in
// the service's intent.
public class OxenConfig implements Parcelable {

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

    public OxenConfig(Parcel in) {
        token = in.readString();
        width = in.readInt();
        height = in.readInt();
        framerate = in.readInt();
        iframeInterval = in.readInt();
        videoBitrate = in.readInt();
        colorFormat = in.readInt();
        rotation = in.readInt();
        videoMode = in.readInt();
        sampleRate = in.readInt();
        channelConfig = in.readInt();
        audioFormat = in.readInt();
        audioBitrate = in.readInt();
        notificationChannelId = in.readString();
        notificationTitle = in.readString();
        notificationText = in.readString();
        notificationIcon = in.readInt();
        description = in.readString();
        timestamp = in.readLong();
        sourceType = in.readInt();
        recordKey = in.readString();
        r = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(framerate);
        dest.writeInt(iframeInterval);
        dest.writeInt(videoBitrate);
        dest.writeInt(colorFormat);
        dest.writeInt(rotation);
        dest.writeInt(videoMode);
        dest.writeInt(sampleRate);
        dest.writeInt(channelConfig);
        dest.writeInt(audioFormat);
        dest.writeInt(audioBitrate);
        dest.writeString(notificationChannelId);
        dest.writeString(notificationTitle);
        dest.writeString(notificationText);
        dest.writeInt(notificationIcon);
        dest.writeString(description);
        dest.writeLong(timestamp);
        dest.writeInt(sourceType);
        dest.writeString(recordKey);
        dest.writeString(r);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OxenConfig> CREATOR = new Creator<OxenConfig>() {
        @Override
        public OxenConfig createFromParcel(Parcel in) {
            return new OxenConfig(in);
        }

        @Override
        public OxenConfig[] newArray(int size) {
            return new OxenConfig[size];
        }
    };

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
