/*
 * Stand-in for the LINE SDK's LineAuthenticationConfig: the channel id a LINE login is made for.
 */
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only a channel id; this Builder accepts an empty one, which the LINE SDK's Builder rejects
 * with IllegalArgumentException.
 */
public class LineAuthenticationConfig implements Parcelable {

    public final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
    }

    public static final Creator<LineAuthenticationConfig> CREATOR = new Creator<LineAuthenticationConfig>() {
        @Override
        public LineAuthenticationConfig createFromParcel(Parcel source) {
            return new LineAuthenticationConfig(source.readString());
        }

        @Override
        public LineAuthenticationConfig[] newArray(int size) {
            return new LineAuthenticationConfig[size];
        }
    };

    public static class Builder {

        private final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }
}
