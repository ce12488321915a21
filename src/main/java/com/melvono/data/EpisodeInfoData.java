/*
 * Episode details, made of an int id and string title, cover URL, video URL, subtitle and
 * description, parsed from JSON or carried through a Parcel. fromJson gets each key from
 * ChatUtils.decoderA and reads values with optInt and optString.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import org.json.JSONObject;

/**
 * 剧集信息数据类
 */
public class EpisodeInfoData implements Parcelable {
    public int episodeId;
    public String title;
    public String coverUrl;
    public String videoUrl;
    public String subtitle;
    public String description;

    public EpisodeInfoData() {
    }

    public static EpisodeInfoData fromJson(JSONObject json) {
        // Only a null object yields null. An empty object still produces an instance with
        // episodeId 0 and every string empty, because optString defaults to an empty string, not
        // null.
        if (json == null) return null;
        EpisodeInfoData episodeInfo = new EpisodeInfoData();
        episodeInfo.episodeId = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        episodeInfo.title = json.optString(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        episodeInfo.coverUrl = json.optString(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        episodeInfo.videoUrl = json.optString(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        episodeInfo.subtitle = json.optString(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        episodeInfo.description = json.optString(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        return episodeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: one int, then the five strings
        // in declaration order.
        dest.writeInt(episodeId);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(subtitle);
        dest.writeString(description);
    }

    public EpisodeInfoData(Parcel in) {
        episodeId = in.readInt();
        // readString returns null for a string written as null, so fields set to null directly
        // survive the round trip; fromJson itself never produces null strings.
        title = in.readString();
        coverUrl = in.readString();
        videoUrl = in.readString();
        subtitle = in.readString();
        description = in.readString();
    }

    public static final Creator<EpisodeInfoData> CREATOR = new Creator<EpisodeInfoData>() {
        @Override
        public EpisodeInfoData createFromParcel(Parcel in) {
            return new EpisodeInfoData(in);
        }

        @Override
        public EpisodeInfoData[] newArray(int size) {
            return new EpisodeInfoData[size];
        }
    };
}
