package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The PK battle entry of a leaderboard: its title, status and icon, and the texts shown for it. */
public class PKInfo implements Parcelable {
    public String title;
    public int status;
    public String icon;
    public String content;
    public String detail;

    public PKInfo() {
    }

    protected PKInfo(Parcel in) {
        title = in.readString();
        status = in.readInt();
        icon = in.readString();
        content = in.readString();
        detail = in.readString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeString(icon);
        dest.writeString(content);
        dest.writeString(detail);
    }

    public static final Creator<PKInfo> CREATOR = new Creator<PKInfo>() {
        @Override
        public PKInfo createFromParcel(Parcel in) {
            return new PKInfo(in);
        }

        @Override
        public PKInfo[] newArray(int size) {
            return new PKInfo[size];
        }
    };
}
