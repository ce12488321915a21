/*
 * One selectable emoji or status item, written to a Parcel field by field in a fixed order that
 * the Parcel constructor reads back the same way.
 */
package com.app.stranger.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 纸条表情/状态的一项
public class BubbleEmojiItemBean implements Parcelable {
    public int id;
    public String name = "";
    public String url = "";
    public int type;
    public int statusId;
    public boolean selected;

    public BubbleEmojiItemBean() {
    }

    public BubbleEmojiItemBean(Parcel in) {
        id = in.readInt();
        // A name written as null reads back as null, so the "" default does not survive a null
        // value.
        name = in.readString();
        url = in.readString();
        type = in.readInt();
        statusId = in.readInt();
        // selected is written as 1 or 0, and any non-zero int reads back as true.
        selected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(statusId);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BubbleEmojiItemBean> CREATOR = new Creator<BubbleEmojiItemBean>() {
        @Override
        public BubbleEmojiItemBean createFromParcel(Parcel in) {
            return new BubbleEmojiItemBean(in);
        }

        @Override
        public BubbleEmojiItemBean[] newArray(int size) {
            return new BubbleEmojiItemBean[size];
        }
    };
}
