/*
 * Parcelable settings for a recording: output path, width, height and bit rate, so they can travel
 * in an Intent or Bundle. writeToParcel and the Parcel constructor handle the fields in the same
 * order.
 */
package com.component.screenrecord;

import android.os.Parcel;
import android.os.Parcelable;

public final class LMScreenRecordConfig implements Parcelable {

    public String outputPath;
    public int width;
    public int height;
    public int bitRate;

    public LMScreenRecordConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the reads in the Parcel constructor, or values land in the
        // wrong fields.
        parcel.writeString(outputPath);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(bitRate);
    }

    public LMScreenRecordConfig(Parcel parcel) {
        this.outputPath = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.bitRate = parcel.readInt();
    }

    /**
     * Android needs a public static CREATOR to rebuild this class from a Parcel.
     */
    public static final Creator<LMScreenRecordConfig> CREATOR =
            new Creator() {
                @Override
                public LMScreenRecordConfig createFromParcel(Parcel parcel) {
                    return new LMScreenRecordConfig(parcel);
                }

                @Override
                public LMScreenRecordConfig[] newArray(int size) {
                    return new LMScreenRecordConfig[size];
                }
            };
}
