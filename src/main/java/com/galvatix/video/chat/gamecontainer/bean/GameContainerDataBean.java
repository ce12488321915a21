/*
 * Holds the data for a game container entry so it can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * the reader takes values back strictly by position. CREATOR is the entry point Android uses to
 * rebuild instances and arrays.
 */
package com.galvatix.video.chat.gamecontainer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameContainerDataBean implements Parcelable {
    public boolean isEnabled;

    public boolean isVisible;

    public String name;

    public int type;

    public String url;

    public String iconUrl;

    public String title;

    public String description;

    public boolean showDecor;

    public boolean fullScreen;

    public String gameUrl;

    public int gameId;

    public String gameName;

    public String extra;

    public String version;

    public GameContainerDataBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader maps any
        // nonzero byte back to true.
        dest.writeByte((byte) (this.isEnabled ? 1 : 0));
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    /**
     * Reads isEnabled, isVisible, name, type, url, iconUrl, title and description in exactly the
     * write order. The remaining fields keep their Java defaults: null, 0 or false.
     */
    public GameContainerDataBean(Parcel in) {
        this.isEnabled = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.name = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.iconUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
    }

    public static final Creator<GameContainerDataBean> CREATOR = new Creator<GameContainerDataBean>() {
        @Override
        public GameContainerDataBean createFromParcel(Parcel source) {
            return new GameContainerDataBean(source);
        }

        @Override
        public GameContainerDataBean[] newArray(int size) {
            return new GameContainerDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
