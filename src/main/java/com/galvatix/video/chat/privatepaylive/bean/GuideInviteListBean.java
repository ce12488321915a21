/*
 * Bundles a list of invite candidates with a title, a subtitle and a note so they can travel as a
 * Parcelable, for example as the invite fragment's arguments. Reading and writing follow one fixed
 * order: the typed list first, then title, subtitle and note.
 */
package com.galvatix.video.chat.privatepaylive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuideInviteListBean implements Parcelable {

    /**
     * Written and read with GuideInviteBean.CREATOR; null after the no-argument constructor until
     * it is set.
     */
    public List<GuideInviteBean> invites;

    public String title;

    public String subtitle;

    public String note;

    public GuideInviteListBean(Parcel in) {
        invites = in.createTypedArrayList(GuideInviteBean.CREATOR);
        title = in.readString();
        subtitle = in.readString();
        note = in.readString();
    }

    /**
     * Leaves every field null; invites must be set before the invite fragment adds them to its
     * adapter.
     */
    public GuideInviteListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(invites);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(note);
    }

    public static final Creator<GuideInviteListBean> CREATOR = new Creator<GuideInviteListBean>() {
        @Override
        public GuideInviteListBean createFromParcel(Parcel in) {
            return new GuideInviteListBean(in);
        }

        @Override
        public GuideInviteListBean[] newArray(int size) {
            return new GuideInviteListBean[size];
        }
    };
}
