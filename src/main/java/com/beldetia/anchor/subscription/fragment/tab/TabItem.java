package com.beldetia.anchor.subscription.fragment.tab;

import android.os.Parcel;
import android.os.Parcelable;

/** One tab of the subscription pages: its title, the list it shows, and how that list looks. */
public class TabItem implements Parcelable {
    public String title;
    public String tabType;
    public boolean showButton = true;
    public int mode = 1;

    public TabItem(String title, String tabType) {
        this.title = title;
        this.tabType = tabType;
    }

    public TabItem(String title, String tabType, boolean showButton) {
        this(title, tabType);
        this.showButton = showButton;
    }

    public TabItem(String title, String tabType, boolean showButton, int mode) {
        this(title, tabType, showButton);
        this.mode = mode;
    }

    protected TabItem(Parcel in) {
        this.title = in.readString();
        this.tabType = in.readString();
        this.showButton = in.readByte() != 0;
        this.mode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tabType);
        dest.writeByte((byte) (this.showButton ? 1 : 0));
        dest.writeInt(this.mode);
    }

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel source) {
            return new TabItem(source);
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }
    };
}
