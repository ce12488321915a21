/*
 * Pairs a video URL with a title and carries both through a Parcel, writing and reading url before
 * title.
 */
package com.galvatix.video.chat.privatepaylive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideVideoBean implements Parcelable {

    public String url;

    public String title;

    /**
     * Stores both values as given; either may be null, since Parcel string writes accept null.
     */
    public GuideVideoBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public GuideVideoBean(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
    }

    /**
     * Used by Parcel and Bundle readers to rebuild instances through the parcel constructor.
     */
    public static final Creator<GuideVideoBean> CREATOR = new Creator<GuideVideoBean>() {
        @Override
        public GuideVideoBean createFromParcel(Parcel in) {
            return new GuideVideoBean(in);
        }

        @Override
        public GuideVideoBean[] newArray(int size) {
            return new GuideVideoBean[size];
        }
    };
}
