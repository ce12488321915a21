package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.letter.data.UserInfo;

import data.model2.ItemParams;

import java.util.ArrayList;
import java.util.List;

/** One row of the family lists: the family's group detail, its members and the row's state. */
public class MyFamInfo implements Parcelable {
    public GroupDetailBo group;
    public GroupDetailBo groupDetail;
    public GroupDetailBo groupInfo;
    public GroupDetailBo family;
    public GroupDetailBo user;
    public List<UserInfo> members = new ArrayList<>();
    public ItemParams profile;
    public ItemParams params;
    public Object extra;
    public int type;
    public int itemType;
    public int viewType;
    public int sortValue;
    public int weight;
    public long lastActive;
    public long time;
    public boolean checked;
    public boolean selected;
    public boolean joined;
    public boolean manageable;
    public boolean showBadge;

    public MyFamInfo() {
    }

    protected MyFamInfo(Parcel in) {
        group = in.readParcelable(GroupDetailBo.class.getClassLoader());
        groupDetail = in.readParcelable(GroupDetailBo.class.getClassLoader());
        groupInfo = in.readParcelable(GroupDetailBo.class.getClassLoader());
        family = in.readParcelable(GroupDetailBo.class.getClassLoader());
        user = in.readParcelable(GroupDetailBo.class.getClassLoader());
        in.readTypedList(members, UserInfo.CREATOR);
        type = in.readInt();
        itemType = in.readInt();
        viewType = in.readInt();
        sortValue = in.readInt();
        weight = in.readInt();
        lastActive = in.readLong();
        time = in.readLong();
        checked = in.readInt() == 1;
        selected = in.readInt() == 1;
        joined = in.readInt() == 1;
        manageable = in.readInt() == 1;
        showBadge = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(group, flags);
        dest.writeParcelable(groupDetail, flags);
        dest.writeParcelable(groupInfo, flags);
        dest.writeParcelable(family, flags);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(members);
        dest.writeInt(type);
        dest.writeInt(itemType);
        dest.writeInt(viewType);
        dest.writeInt(sortValue);
        dest.writeInt(weight);
        dest.writeLong(lastActive);
        dest.writeLong(time);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(joined ? 1 : 0);
        dest.writeInt(manageable ? 1 : 0);
        dest.writeInt(showBadge ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyFamInfo> CREATOR = new Creator<MyFamInfo>() {
        @Override
        public MyFamInfo createFromParcel(Parcel in) {
            return new MyFamInfo(in);
        }

        @Override
        public MyFamInfo[] newArray(int size) {
            return new MyFamInfo[size];
        }
    };
}
