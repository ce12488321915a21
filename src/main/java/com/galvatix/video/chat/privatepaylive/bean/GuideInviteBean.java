/*
 * Holds one invitable user's id, name, avatar URL, description and selected flag, and moves them
 * through a Parcel. The parcel constructor reads the fields in the order writeToParcel writes
 * them: id, avatarUrl, name, selected as a byte, then description. Changing one order without the
 * other shifts every later field.
 */
package com.galvatix.video.chat.privatepaylive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideInviteBean implements Parcelable {

    /**
     * Row taps in the invite adapter toggle this flag in place, so it records the user's choice.
     */
    public boolean selected;

    public String id;

    public String name;

    public String avatarUrl;

    public String description;

    public GuideInviteBean() {
    }

    public GuideInviteBean(Parcel in) {
        id = in.readString();
        avatarUrl = in.readString();
        name = in.readString();
        // Any non-zero byte reads as true; the writer only emits 1 or 0.
        selected = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(avatarUrl);
        parcel.writeString(name);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(description);
    }

    public static final Creator<GuideInviteBean> CREATOR = new Creator<GuideInviteBean>() {
        @Override
        public GuideInviteBean createFromParcel(Parcel in) {
            return new GuideInviteBean(in);
        }

        @Override
        public GuideInviteBean[] newArray(int size) {
            return new GuideInviteBean[size];
        }
    };
}
