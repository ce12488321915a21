package com.app.stranger.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 当前用户自己的纸条：所用的表情、文字和语音
public class MyBubbleDetailBean implements Parcelable {
    public String id;
    public String name;
    public String iconUrl;
    public String imageUrl;
    public int type;
    public int status;
    public int bubbleId;
    public String text;
    public String voiceText;
    public int duration;

    public MyBubbleDetailBean() {
    }

    public MyBubbleDetailBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        type = in.readInt();
        status = in.readInt();
        bubbleId = in.readInt();
        text = in.readString();
        voiceText = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(bubbleId);
        dest.writeString(text);
        dest.writeString(voiceText);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyBubbleDetailBean> CREATOR = new Creator<MyBubbleDetailBean>() {
        @Override
        public MyBubbleDetailBean createFromParcel(Parcel in) {
            return new MyBubbleDetailBean(in);
        }

        @Override
        public MyBubbleDetailBean[] newArray(int size) {
            return new MyBubbleDetailBean[size];
        }
    };
}
