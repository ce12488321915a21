/*
 * Holds the display data for one item of a gift set; callers fill it through its setters, and
 * SendGiftSetAdapter binds it into a row. It implements Parcelable so instances can travel in
 * Android bundles. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package com.galvatix.video.chat.gift_v2.giftset;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftSetItemBean implements Parcelable {

    public String name;
    public String desc;
    public String iconUrl;
    public String specialIconUrl;
    public String tag;
    public String normalIconUrl;
    public String normalBgUrl;
    public String specialBgUrl;
    /**
     * SendGiftSetAdapter uses this to choose between the special and the normal image pair, and it
     * hides the tag text when this is true.
     */
    public boolean special;
    public String giftId;
    public String text;
    public String label;
    public String value;
    public boolean flag;
    public String activityText;
    public String activityLabel;
    public String activityValue;
    public String activityName;

    public GiftSetItemBean() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setActivityValue(String activityValue) {
        this.activityValue = activityValue;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public void setNormalBgUrl(String normalBgUrl) {
        this.normalBgUrl = normalBgUrl;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setSpecialBgUrl(String normalBgUrl) {
        this.specialBgUrl = normalBgUrl;
    }

    public void setSpecialIconUrl(String specialIconUrl) {
        this.specialIconUrl = specialIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 9 values in this order: name, desc, iconUrl, tag, special as one byte, normalBgUrl,
     * specialBgUrl, specialIconUrl and normalIconUrl. The other fields (giftId, text, label,
     * value, flag and the activity fields) are not written, so they come back null or false after
     * parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.iconUrl);
        dest.writeString(this.tag);
        // The boolean is stored as a byte: 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.special ? (byte) 1 : (byte) 0);
        dest.writeString(this.normalBgUrl);
        dest.writeString(this.specialBgUrl);
        dest.writeString(this.specialIconUrl);
        dest.writeString(this.normalIconUrl);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value into the wrong field.
     */
    public GiftSetItemBean(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        this.iconUrl = in.readString();
        this.tag = in.readString();
        this.special = in.readByte() != 0;
        this.normalBgUrl = in.readString();
        this.specialBgUrl = in.readString();
        this.specialIconUrl = in.readString();
        this.normalIconUrl = in.readString();
    }

    /**
     * Android calls this to rebuild beans from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<GiftSetItemBean> CREATOR = new Parcelable.Creator<GiftSetItemBean>() {
        @Override
        public GiftSetItemBean createFromParcel(Parcel source) {
            return new GiftSetItemBean(source);
        }

        @Override
        public GiftSetItemBean[] newArray(int size) {
            return new GiftSetItemBean[size];
        }
    };
}
