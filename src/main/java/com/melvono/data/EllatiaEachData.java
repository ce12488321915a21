package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EllatiaEachData implements Parcelable {

    public String episodeId;
    public int duration;
    public int episodeNumber;
    public String episodeLabel;
    public boolean isLocked;
    public String coverUrl;
    public String description;
    public String seriesTitle; // Title of the series this episode belongs to
    public String seriesCover; // Cover of the series this episode belongs to
    public String episodeUrl;
    public boolean isSelected;
    /** The series the episode belongs to, its room key, and the text shown while its content is locked. */
    public String ellatiaId;
    public String episodeKey;
    public String predContentLock;
    // BuyEllatiaInfoRequest stores the episode's streams in these fields: the normal one in
    // episodeId, the HD one in coverUrl and the middle one in description.
    public String getLowQualityUrl() {
        return episodeId;
    }

    public String getMidQualityUrl() {
        return description;
    }

    public String getHighQualityUrl() {
        return coverUrl;
    }

    public EllatiaEachData() {
        this.isSelected = false;
    }

    // Parcelable implementation
    @Override public int describeContents() { return 0; }

    public EllatiaEachData(Parcel in) {
        episodeId = in.readString();
        duration = in.readInt();
        episodeNumber = in.readInt();
        episodeLabel = in.readString();
        isLocked = in.readByte() != 0;
        seriesTitle = in.readString();
        episodeUrl = in.readString();
        coverUrl = in.readString();
        description = in.readString();
        seriesCover = in.readString();
        ellatiaId = in.readString();
        episodeKey = in.readString();
        predContentLock = in.readString();
        // isSelected is not in the parcel, defaults to false
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(episodeId);
        dest.writeInt(duration);
        dest.writeInt(episodeNumber);
        dest.writeString(episodeLabel);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeString(seriesTitle);
        dest.writeString(episodeUrl);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeString(seriesCover);
        dest.writeString(ellatiaId);
        dest.writeString(episodeKey);
        dest.writeString(predContentLock);
        // isSelected is not written
    }

    public static final Creator<EllatiaEachData> CREATOR = new Creator<EllatiaEachData>() {
        @Override
        public EllatiaEachData createFromParcel(Parcel in) {
            return new EllatiaEachData(in);
        }

        @Override
        public EllatiaEachData[] newArray(int size) {
            return new EllatiaEachData[size];
        }
    };
}
