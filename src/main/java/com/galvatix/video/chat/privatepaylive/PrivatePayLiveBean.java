/*
 * Carries the room data that PrivateLivePayDialog shows, handed over in a Bundle as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, and that
 * order differs from the declaration order. iconType follows priceText, gearInfo and subscribed
 * come near the end, and coverUrl is last. A new field must be added to both at the same position,
 * or every later field is read wrongly.
 */
package com.galvatix.video.chat.privatepaylive;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

public class PrivatePayLiveBean implements Parcelable {
    public String roomId;
    public String avatarUrl;
    public String coverUrl;
    public String nickname;
    public int viewerCount;
    public long durationSeconds;
    public String giftIcon;
    public String title;
    public int iconType;
    public String priceText;
    public boolean subscribed;
    public int subscribeCount;
    public AnchorSubGearInfo gearInfo;

    public PrivatePayLiveBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickname);
        dest.writeInt(this.viewerCount);
        dest.writeLong(this.durationSeconds);
        dest.writeString(this.giftIcon);
        dest.writeString(this.title);
        dest.writeString(this.priceText);
        dest.writeInt(this.iconType);
        dest.writeInt(this.subscribeCount);
        // writeParcelable stores a marker for null, so a bean without gear info keeps gearInfo
        // null after reading.
        dest.writeParcelable(this.gearInfo, flags);
        // The boolean travels as 1 or 0 and is read back as true only for exactly 1.
        dest.writeInt(this.subscribed ? 1 : 0);
        dest.writeString(coverUrl);
    }

    public PrivatePayLiveBean(Parcel in) {
        this.roomId = in.readString();
        this.avatarUrl = in.readString();
        this.nickname = in.readString();
        this.viewerCount = in.readInt();
        this.durationSeconds = in.readLong();
        this.giftIcon = in.readString();
        this.title = in.readString();
        this.priceText = in.readString();
        this.iconType = in.readInt();
        this.subscribeCount = in.readInt();
        // AnchorSubGearInfo's own class loader is passed so the nested Parcelable can be
        // recreated.
        this.gearInfo = (AnchorSubGearInfo) in.readParcelable(AnchorSubGearInfo.class.getClassLoader());
        this.subscribed = in.readInt() == 1;
        this.coverUrl = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PrivatePayLiveBean> CREATOR = new Creator<PrivatePayLiveBean>() {
        @Override
        public PrivatePayLiveBean createFromParcel(Parcel in) {
            return new PrivatePayLiveBean(in);
        }

        @Override
        public PrivatePayLiveBean[] newArray(int size) {
            return new PrivatePayLiveBean[size];
        }
    };
}
