package com.beldetia.anchor.subscription.fragment.tab;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The tabs of a subscription page and the one it opens on. */
public class TabsInfo implements Parcelable {
    public final ArrayList<TabItem> tabItems;
    public final ArrayList<TabItem> tabs;
    public int selectedIndex;

    public TabsInfo(ArrayList<TabItem> tabItems, int selectedIndex) {
        this.tabItems = tabItems != null ? tabItems : new ArrayList<TabItem>();
        this.tabs = this.tabItems;
        this.selectedIndex = selectedIndex;
    }

    protected TabsInfo(Parcel in) {
        this(in.createTypedArrayList(TabItem.CREATOR), in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tabItems);
        dest.writeInt(this.selectedIndex);
    }

    public static final Creator<TabsInfo> CREATOR = new Creator<TabsInfo>() {
        @Override
        public TabsInfo createFromParcel(Parcel source) {
            return new TabsInfo(source);
        }

        @Override
        public TabsInfo[] newArray(int size) {
            return new TabsInfo[size];
        }
    };
}
