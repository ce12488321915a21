/*
 * Immutable position of one step: indexInGroup and groupSize place it among steps of the same
 * type, and overallIndex and totalCount place it among all steps. The guide dialog creates one per
 * source and stores it under the source's key. writeToParcel writes the four ints in field order
 * and the Parcel constructor reads them back in that same order, so a new field must go at the
 * same position in both.
 */
package com.galvatix.video.chat.privatepaylive.process;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessStepData implements Parcelable {

    public final int indexInGroup;
    public final int groupSize;
    public final int overallIndex;
    public final int totalCount;

    public ProcessStepData(int indexInGroup, int groupSize, int overallIndex, int totalCount) {
        this.indexInGroup = indexInGroup;
        this.groupSize = groupSize;
        this.overallIndex = overallIndex;
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(indexInGroup);
        dest.writeInt(groupSize);
        dest.writeInt(overallIndex);
        dest.writeInt(totalCount);
    }

    public ProcessStepData(Parcel in) {
        indexInGroup = in.readInt();
        groupSize = in.readInt();
        overallIndex = in.readInt();
        totalCount = in.readInt();
    }

    public static final Creator<ProcessStepData> CREATOR = new Creator<ProcessStepData>() {
        @Override
        public ProcessStepData createFromParcel(Parcel in) {
            return new ProcessStepData(in);
        }

        @Override
        public ProcessStepData[] newArray(int size) {
            return new ProcessStepData[size];
        }
    };
}
