/*
 * Holds one page of exclusive-list entries together with a cursor and an invite code. It is
 * parcelled by nesting the entries through ExclusiveListMessageResult.CREATOR, and the writes and
 * reads must stay in the same order.
 */
package com.beldetia.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExclusiveListResult implements Parcelable {
    public List<ExclusiveListMessageResult> messages;
    public String cursor;
    public String inviteCode;

    public ExclusiveListResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a marker, so createTypedArrayList gives null back
        // rather than an empty list.
        dest.writeTypedList(this.messages);
        dest.writeString(this.cursor);
        dest.writeString(this.inviteCode);
    }

    public ExclusiveListResult(Parcel in) {
        // This must come first to match writeToParcel, followed by cursor and then inviteCode.
        this.messages = in.createTypedArrayList(ExclusiveListMessageResult.CREATOR);
        this.cursor = in.readString();
        this.inviteCode = in.readString();
    }

    public static final Parcelable.Creator<ExclusiveListResult> CREATOR = new Parcelable.Creator<ExclusiveListResult>() {
        @Override
        public ExclusiveListResult createFromParcel(Parcel source) {
            return new ExclusiveListResult(source);
        }

        @Override
        public ExclusiveListResult[] newArray(int size) {
            return new ExclusiveListResult[size];
        }
    };
}
