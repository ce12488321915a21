/*
 * Carries the AI tool kit's status and its tool list through a Parcel. Reading takes the int
 * first, then the typed list, the same order as writing.
 */
package com.galvatix.video.chat.presenter.aitools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI tool kit's status and its tools.
 */
public class AIToolsItemBean implements Parcelable {
    public int status;
    public List<AIToolsItemInfoBean> infoList;

    public AIToolsItemBean() {
    }

    public AIToolsItemBean(Parcel in) {
        status = in.readInt();
        infoList = in.createTypedArrayList(AIToolsItemInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // A null list is written as an empty one, so after a round trip infoList is an empty list,
        // never null.
        dest.writeTypedList(infoList == null ? new ArrayList<AIToolsItemInfoBean>() : infoList);
    }

    public static final Creator<AIToolsItemBean> CREATOR = new Creator<AIToolsItemBean>() {
        @Override
        public AIToolsItemBean createFromParcel(Parcel source) {
            return new AIToolsItemBean(source);
        }

        @Override
        public AIToolsItemBean[] newArray(int size) {
            return new AIToolsItemBean[size];
        }
    };
}
