/*
 * Parcelable holder for gift-related text, with a type, an id, a count, a text and several extra
 * strings. Only the type, id, count and text go through a Parcel, in that fixed order; the other
 * fields are plain public values.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class SendGiftHideBean implements Parcelable {
    /**
     * logo, messageTag, name, textA, textB and textC are not written to the Parcel, so they come
     * back null after a parcel round trip.
     */
    public String logo;
    public String messageTag;
    public String name;
    public String textA;
    public String textB;
    public String textC;

    public static final Parcelable.Creator<SendGiftHideBean> CREATOR = new Parcelable.Creator<SendGiftHideBean>() {
        public SendGiftHideBean createFromParcel(Parcel parcel) {
            return new SendGiftHideBean(parcel);
        }

        public SendGiftHideBean[] newArray(int size) {
            return new SendGiftHideBean[size];
        }
    };

    public int count;

    public String textType;

    public String textId;

    public String text;

    public SendGiftHideBean() {}

    /**
     * Fields are read in the order writeToParcel writes them: textType, textId, count, text.
     */
    public SendGiftHideBean(Parcel parcel) {
        textType = parcel.readString();
        textId = parcel.readString();
        count = parcel.readInt();
        text = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor; reordering either side shifts every value
     * read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(textType);
        parcel.writeString(textId);
        parcel.writeInt(count);
        parcel.writeString(text);
    }
}
