/*
 * Describes one recipient of a gift send (user, room, gift type, count, message, request and
 * session ids) and carries it across Android Parcels. writeToParcel and the Parcel constructor
 * must use the same field order. Only the fourteen fields they handle survive parcelling, and
 * copyFrom and clone carry the same fourteen. selected, checked and profile fields such as
 * avatarUrl or level are not carried. toString prints the identity and room fields, gift type and
 * shown.
 */
package com.galvatix.video.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.live.utils.CommonsSDK;

import app.util.CryptoTables;

import app.dialog15.DebugFlags;

public class SendGiftTargetInfo implements Parcelable {
    /**
     * Required by Parcelable; each instance is rebuilt through the Parcel constructor.
     */
    public static final Creator<SendGiftTargetInfo> CREATOR = new Creator<SendGiftTargetInfo>() {
        @Override
        public SendGiftTargetInfo createFromParcel(Parcel parcel) {
            return new SendGiftTargetInfo(parcel);
        }

        @Override
        public SendGiftTargetInfo[] newArray(int i) {
            return new SendGiftTargetInfo[i];
        }
    };
    public int count;
    /**
     * Defaults to COMMON, and the Parcel reader also falls back to COMMON for empty or unknown
     * keys.
     */
    public CommonsSDK.GiftType giftType = CommonsSDK.GiftType.COMMON;
    public String message;
    public int position;
    public long requestId;
    public long sendTime;
    public String sessionId;
    public boolean shown = false;
    public String userId;
    public String roomId;
    public String nickName;
    public String roomName;
    public String anonymous;
    public String broadcast;
    public boolean selected;
    public boolean checked;
    public String avatarUrl;
    public String badgeUrl;
    public String face;
    public String titleIcon;
    public boolean isAdmin;
    public boolean isSuperAdmin;
    public int vipType;
    public long level;
    public String labelId;
    public String extraId;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.userId);
        out.writeString(this.nickName);
        out.writeString(this.anonymous);
        out.writeString(this.broadcast);
        out.writeString(this.roomId);
        out.writeString(this.roomName);
        // The gift type is written as its key string, which the Parcel constructor maps back
        // ignoring case.
        out.writeString(this.giftType.getKey());
        out.writeLong(this.sendTime);
        out.writeInt(this.count);
        out.writeLong(this.requestId);
        out.writeString(this.message);
        out.writeString(this.sessionId);
        out.writeInt(this.position);
        // The flag is written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(this.shown ? 1 : 0);
    }

    /**
     * Sets identity, room, gift type and the selected and checked flags; counts, times and ids
     * stay at zero or null.
     */
    public SendGiftTargetInfo(String userId, String nickName, String anonymous, String broadcast, String roomId, String roomName, boolean selected, boolean checked, CommonsSDK.GiftType giftType) {
        this.userId = userId;
        this.nickName = nickName;
        this.anonymous = anonymous;
        this.broadcast = broadcast;
        this.roomId = roomId;
        this.roomName = roomName;
        this.selected = selected;
        this.checked = checked;
        this.giftType = giftType;
    }

    /**
     * Same as the longer constructor but without selected and checked, which stay false.
     */
    public SendGiftTargetInfo(String userId, String nickName, String anonymous, String broadcast, String roomId, String roomName, CommonsSDK.GiftType giftType) {
        this.userId = userId;
        this.nickName = nickName;
        this.anonymous = anonymous;
        this.broadcast = broadcast;
        this.roomId = roomId;
        this.roomName = roomName;
        this.giftType = giftType;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side misaligns every
     * field after the change.
     */
    public SendGiftTargetInfo(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.anonymous = in.readString();
        this.broadcast = in.readString();
        this.roomId = in.readString();
        this.roomName = in.readString();
        String type = in.readString();
        // An empty or unknown key yields COMMON; a key equal to VCALL's or RENDABEX's, in any
        // letter case, yields that type.
        if (DebugFlags.isEmpty(type) || !type.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey())) {
            if (DebugFlags.isEmpty(type) || !type.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
                this.giftType = CommonsSDK.GiftType.COMMON;
            } else {
                this.giftType = CommonsSDK.GiftType.VCALL;
            }
        } else {
            this.giftType = CommonsSDK.GiftType.RENDABEX;
        }
        this.sendTime = in.readLong();
        this.count = in.readInt();
        this.requestId = in.readLong();
        this.message = in.readString();
        this.sessionId = in.readString();
        this.position = in.readInt();
        boolean v = false;
        // Any value other than 1 reads as false.
        if (in.readInt() == 1) {
            v = true;
        }
        this.shown = v;
    }

    /**
     * Copies the fourteen parcelled fields, sharing the string and giftType references; target's
     * selected, checked and profile fields are left as they were.
     */
    public static void copyFrom(SendGiftTargetInfo target, SendGiftTargetInfo source) {
        target.userId = source.userId;
        target.nickName = source.nickName;
        target.anonymous = source.anonymous;
        target.broadcast = source.broadcast;
        target.roomId = source.roomId;
        target.roomName = source.roomName;
        target.giftType = source.giftType;
        target.sendTime = source.sendTime;
        target.count = source.count;
        target.requestId = source.requestId;
        target.message = source.message;
        target.sessionId = source.sessionId;
        target.position = source.position;
        target.shown = source.shown;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.userId);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.nickName);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.anonymous);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.broadcast);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.roomId);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.roomName);
        sb.append('\'');
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.giftType);
        bytes = new byte[0];
        sb.append(CryptoTables.tableL.decode(bytes, new byte[0]));
        sb.append(this.shown);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public SendGiftTargetInfo clone() {
        SendGiftTargetInfo target = new SendGiftTargetInfo();
        copyFrom(target, this);
        return target;
    }

    /**
     * Used by clone; giftType starts as COMMON and shown as false.
     */
    public SendGiftTargetInfo() {
    }
}
