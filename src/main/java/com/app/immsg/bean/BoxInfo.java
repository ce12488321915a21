/*
 * Carries a packet id, a start/end pair, a title, icon, threshold and status, and passes them
 * through Parcel; a second constructor fills an instance from a TreasureboxMsgContent. The Parcel
 * writer and reader must list all eight fields in the same order.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.TreasureboxMsgContent;

import app.util.CryptoTables;

public class BoxInfo implements Parcelable {
    public String packetId;
    public int boxStart;
    public int boxEnd;
    /**
     * Stored in a Parcel as one byte, 1 for true and 0 for false; the reader treats any nonzero
     * byte as true.
     */
    public boolean fromTreasurebox = false;
    public String title = "";
    public String iconUrl;
    public int threshold;
    public int status;

    @Override
    public String toString() {
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + packetId + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + boxStart +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + boxEnd +
                '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packetId);
        dest.writeInt(this.boxStart);
        dest.writeInt(this.boxEnd);
        dest.writeByte(this.fromTreasurebox ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.threshold);
        dest.writeInt(this.status);
    }

    public BoxInfo() {
    }

    /**
     * Copies only packetId and treasureTitle and sets fromTreasurebox; the start/end pair, icon,
     * threshold and status keep their defaults of 0 or null.
     */
    public BoxInfo(TreasureboxMsgContent transContent) {
        this.packetId = transContent.packetId;
        this.fromTreasurebox = true;
        this.title = transContent.treasureTitle;
    }

    public BoxInfo(Parcel in) {
        this.packetId = in.readString();
        this.boxStart = in.readInt();
        this.boxEnd = in.readInt();
        this.fromTreasurebox = in.readByte() != 0;
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.threshold = in.readInt();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<BoxInfo> CREATOR = new Parcelable.Creator<BoxInfo>() {
        @Override
        public BoxInfo createFromParcel(Parcel source) {
            return new BoxInfo(source);
        }

        @Override
        public BoxInfo[] newArray(int size) {
            return new BoxInfo[size];
        }
    };
}
