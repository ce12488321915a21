/*
 * Carries one AI tool through a Parcel. The constructor reads the seven fields in the same order
 * that writeToParcel writes them: id, name, iconUrl, detail, url, toolType, switchStatus.
 */
package com.galvatix.video.chat.presenter.aitools.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AI tool of the tool kit: its name, icon, detail line, kind and on/off state.
 */
public class AIToolsItemInfoBean implements Parcelable {
    public int id;
    public String name;
    public String iconUrl;
    public String detail;
    public String url;
    public int toolType;
    public int switchStatus;

    public AIToolsItemInfoBean() {
    }

    /**
     * The order must match writeToParcel exactly. Adding a field to one and not the other shifts
     * every later value.
     */
    public AIToolsItemInfoBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        detail = in.readString();
        url = in.readString();
        toolType = in.readInt();
        switchStatus = in.readInt();
    }

    public boolean isSwitchOn() {
        // Only the value 1 counts as on. 0, 2 or -1 all give false.
        return switchStatus == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(detail);
        dest.writeString(url);
        dest.writeInt(toolType);
        dest.writeInt(switchStatus);
    }

    public static final Creator<AIToolsItemInfoBean> CREATOR = new Creator<AIToolsItemInfoBean>() {
        @Override
        public AIToolsItemInfoBean createFromParcel(Parcel source) {
            return new AIToolsItemInfoBean(source);
        }

        @Override
        public AIToolsItemInfoBean[] newArray(int size) {
            return new AIToolsItemInfoBean[size];
        }
    };
}
