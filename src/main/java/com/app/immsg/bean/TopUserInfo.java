package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One of the top users of a game round: who, their picture and their score. */
public class TopUserInfo implements Parcelable {
    public String userId;
    public String uid;
    public String nickname;
    public String avatar;
    public int score;

    public TopUserInfo() {
    }

    public TopUserInfo(Parcel in) {
        this.userId = in.readString();
        this.uid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.score = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.uid != null ? this.uid : this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.score);
    }

    @Override
    public String toString() {
        return "TopUserInfo{userId='" + userId + "', nickname='" + nickname + "', score=" + score + '}';
    }

    public static final Creator<TopUserInfo> CREATOR = new Creator<TopUserInfo>() {
        @Override
        public TopUserInfo createFromParcel(Parcel source) {
            return new TopUserInfo(source);
        }

        @Override
        public TopUserInfo[] newArray(int size) {
            return new TopUserInfo[size];
        }
    };
}
