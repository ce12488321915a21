/*
 * Holds an unread-message count for one target, together with a type and a time, and carries it
 * across Parcel boundaries. writeToParcel and the Parcel constructor must keep the same order:
 * string, int, int, long.
 */
package com.beldetia.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UnReadMsgInfo implements Parcelable {
    public String target;
    public int count;
    public int type;
    public long time;

    public UnReadMsgInfo() {
        super();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; any mismatch would shift every
     * later value.
     */
    public UnReadMsgInfo(Parcel source) {
        this.target = source.readString();
        this.count = source.readInt();
        this.type = source.readInt();
        this.time = source.readLong();
    }

    public static final Parcelable.Creator<UnReadMsgInfo> CREATOR = new Parcelable.Creator<UnReadMsgInfo>() {
        @Override
        public UnReadMsgInfo createFromParcel(Parcel source) {
            return new UnReadMsgInfo(source);
        }

        @Override
        public UnReadMsgInfo[] newArray(int size) {
            return new UnReadMsgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.target);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeLong(this.time);
    }
}
