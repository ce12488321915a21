package com.galvatix.video.chat.privatepaylive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift offered by the private pay live guide: its product, texts, icon and kind, and whether it
 * is the chosen one.
 */
public class GuideChooseGiftBean implements Parcelable {

    public String productId;
    public String name;
    public String title;
    public String subtitle;
    public String iconUrl;
    public int kind;
    public boolean selected;

    public GuideChooseGiftBean() {
    }

    protected GuideChooseGiftBean(Parcel in) {
        productId = in.readString();
        name = in.readString();
        title = in.readString();
        subtitle = in.readString();
        iconUrl = in.readString();
        kind = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(iconUrl);
        dest.writeInt(kind);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<GuideChooseGiftBean> CREATOR = new Creator<GuideChooseGiftBean>() {
        @Override
        public GuideChooseGiftBean createFromParcel(Parcel in) {
            return new GuideChooseGiftBean(in);
        }

        @Override
        public GuideChooseGiftBean[] newArray(int size) {
            return new GuideChooseGiftBean[size];
        }
    };
}
