/*
 * One note with its author's profile and any image and voice attachment. It is Parcelable so the
 * list screen can hand it to the detail screen in an Intent, and its fields go to the Parcel in
 * one fixed order.
 */
package com.app.stranger.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 一张纸条及其作者
public class BubblesItemBean implements Parcelable {
    public String uid = "";
    public String nickname = "";
    public String avatar = "";
    public int gender;
    public int age;
    public String title = "";
    public String subtitle = "";
    public String content = "";
    public String image = "";
    public int voiceDuration;
    public String voiceUrl = "";
    public int state;

    public BubblesItemBean() {
    }

    public BubblesItemBean(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Strings and ints carry no tags, so a
        // swapped pair lands silently in the wrong fields or shifts every later read.
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        age = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        content = in.readString();
        image = in.readString();
        voiceDuration = in.readInt();
        voiceUrl = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field is written as null and reads back as null, so the "" defaults hold
        // only for objects built by the no-arg constructor.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeInt(voiceDuration);
        dest.writeString(voiceUrl);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BubblesItemBean> CREATOR = new Creator<BubblesItemBean>() {
        @Override
        public BubblesItemBean createFromParcel(Parcel in) {
            return new BubblesItemBean(in);
        }

        @Override
        public BubblesItemBean[] newArray(int size) {
            return new BubblesItemBean[size];
        }
    };
}
