/*
 * Carries a room's default title, description and topic list between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (title, desc,
 * topics), because a Parcel is read back by position; reordering one side corrupts every field
 * after it.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.util.List;

public class RoomDefaultInfoBean implements Parcelable {

    public String title;
    public String desc;
    public List<VideoTopicInfo> topics;

    /**
     * Android calls this creator to rebuild beans; newArray only allocates slots, all of them
     * null.
     */
    public static final Creator<RoomDefaultInfoBean> CREATOR = new Creator<RoomDefaultInfoBean>() {
        @Override
        public RoomDefaultInfoBean createFromParcel(Parcel parcel) {
            return new RoomDefaultInfoBean(parcel);
        }

        @Override
        public RoomDefaultInfoBean[] newArray(int size) {
            return new RoomDefaultInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.desc);
        parcel.writeTypedList(this.topics);
    }

    public RoomDefaultInfoBean() {
    }

    public RoomDefaultInfoBean(Parcel parcel) {
        this.title = parcel.readString();
        this.desc = parcel.readString();
        // Uses VideoTopicInfo.CREATOR to read each element, which matches the writeTypedList call
        // in writeToParcel.
        this.topics = parcel.createTypedArrayList(VideoTopicInfo.CREATOR);
    }
}
