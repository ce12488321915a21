/*
 * Holds a device's name, id and index and carries them through Android Parcels. writeToParcel and
 * the Parcel constructor must use the same order (name, id, then index), or values are read into
 * the wrong fields.
 */
package app.listdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述：设备信息实体类
 */
public class DeviceInfo2 implements Parcelable {
    /**
     * 设备名字
     */
    public String name;
    /**
     * 设备id
     */
    public String id;

    /**
     * Stays 0 when a constructor does not set it.
     */
    public int index;

    public DeviceInfo2() {}

    public DeviceInfo2(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public DeviceInfo2(String name) {
        this.name = name;
    }

    public DeviceInfo2(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public DeviceInfo2(String name, String id, int index) {
        this.name = name;
        this.id = id;
        this.index = index;
    }


    @Override
    public int describeContents() {
        // Returns 0: the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(index);
    }

    public DeviceInfo2(Parcel in) {
        name = in.readString();
        id = in.readString();
        index = in.readInt();
    }

    /**
     * Used by the Parcelable machinery to rebuild instances through the Parcel constructor and to
     * create typed arrays.
     */
    public static final Creator<DeviceInfo2> CREATOR = new Creator<DeviceInfo2>() {
        @Override
        public DeviceInfo2 createFromParcel(Parcel in) {
            return new DeviceInfo2(in);
        }

        @Override
        public DeviceInfo2[] newArray(int size) {
            return new DeviceInfo2[size];
        }
    };
}
