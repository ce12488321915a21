/*
 * Carries a room's anniversary cake, with its texts, images, times, counts and take state, through
 * a Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed order, and
 * CREATOR lets a Bundle rebuild the object by that order.
 */
package com.galvatix.video.chat.presenter.anniversarycake.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The anniversary cake of a room: status 1 waits for the next round, status 2 is a running round.
 * leftTime counts down the seconds of the current phase.
 */
public class AnniversaryCakeBean implements Parcelable {

    public String cakeId;
    public int level;
    public int status;
    public String title;
    public String imageUrl;
    public String taskContent;
    public String taskButton;
    public String jumpUrl;
    public String bgUrl;
    public String animUrl;
    public long startTime;
    public long beginTime;
    public long endTime;
    public long showTime;
    public long version;
    public int progress;
    public int target;
    /**
     * The counts are kept as strings and are never parsed here, so whatever text the sender
     * provided is what gets shown.
     */
    public String currentCount;
    public String targetCount;
    public String initialValue;
    public String remainCount;
    public String progressImage;
    public String bonusImage;
    public long runningTime;
    public long waitingTime;
    public long leftTime;
    public int autoShow;
    public int takeState;
    public String takeResult;

    public AnniversaryCakeBean() {
    }

    /**
     * Only status 2 gives true. Status 1 and any other value give false.
     */
    public boolean isRunning() {
        return status == 2;
    }

    /**
     * Overwrites the countdown as given, with no clamping, so a negative value or a value above
     * the phase length is kept as is.
     */
    public void updateLeftTime(long seconds) {
        this.leftTime = seconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(this.cakeId);
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.taskContent);
        dest.writeString(this.taskButton);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.bgUrl);
        dest.writeString(this.animUrl);
        dest.writeLong(this.startTime);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.showTime);
        dest.writeLong(this.version);
        dest.writeInt(this.progress);
        dest.writeInt(this.target);
        dest.writeString(this.currentCount);
        dest.writeString(this.targetCount);
        dest.writeString(this.initialValue);
        dest.writeString(this.remainCount);
        dest.writeString(this.progressImage);
        dest.writeString(this.bonusImage);
        dest.writeLong(this.runningTime);
        dest.writeLong(this.waitingTime);
        dest.writeLong(this.leftTime);
        dest.writeInt(this.autoShow);
        dest.writeInt(this.takeState);
        dest.writeString(this.takeResult);
    }

    /**
     * Reads in the same order writeToParcel writes. One field added, dropped or moved on either
     * side shifts every later value; for example, a missing level would put status into level.
     */
    public AnniversaryCakeBean(Parcel in) {
        this.cakeId = in.readString();
        this.level = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.taskContent = in.readString();
        this.taskButton = in.readString();
        this.jumpUrl = in.readString();
        this.bgUrl = in.readString();
        this.animUrl = in.readString();
        this.startTime = in.readLong();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.showTime = in.readLong();
        this.version = in.readLong();
        this.progress = in.readInt();
        this.target = in.readInt();
        this.currentCount = in.readString();
        this.targetCount = in.readString();
        this.initialValue = in.readString();
        this.remainCount = in.readString();
        this.progressImage = in.readString();
        this.bonusImage = in.readString();
        this.runningTime = in.readLong();
        this.waitingTime = in.readLong();
        this.leftTime = in.readLong();
        this.autoShow = in.readInt();
        this.takeState = in.readInt();
        this.takeResult = in.readString();
    }

    /**
     * Android looks this field up by name when it unparcels the object, including for the Bundle
     * that AnniversaryCakeBeginFragment reads.
     */
    public static final Creator<AnniversaryCakeBean> CREATOR = new Creator<AnniversaryCakeBean>() {
        @Override
        public AnniversaryCakeBean createFromParcel(Parcel source) {
            return new AnniversaryCakeBean(source);
        }

        @Override
        public AnniversaryCakeBean[] newArray(int size) {
            return new AnniversaryCakeBean[size];
        }
    };
}
