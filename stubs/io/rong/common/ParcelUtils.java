// Small working replacement for the RongCloud IM SDK's ParcelUtils (io.rong.common), which no registry
// serves: writes each value to a Parcel behind a presence flag (1 = value follows, 0 = null) and reads
// it back the same way.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int NON_EXIST = 0;

    private static boolean writeFlag(Parcel out, Object value) {
        out.writeInt(value != null ? EXIST : NON_EXIST);
        return value != null;
    }

    private static boolean readFlag(Parcel in) {
        return in.readInt() == EXIST;
    }

    public static void writeToParcel(Parcel out, String value) {
        if (writeFlag(out, value)) {
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (writeFlag(out, value)) {
            out.writeInt(value);
        }
    }

    public static void writeToParcel(Parcel out, Long value) {
        if (writeFlag(out, value)) {
            out.writeLong(value);
        }
    }

    public static void writeToParcel(Parcel out, Float value) {
        if (writeFlag(out, value)) {
            out.writeFloat(value);
        }
    }

    public static void writeToParcel(Parcel out, Double value) {
        if (writeFlag(out, value)) {
            out.writeDouble(value);
        }
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T value) {
        if (writeFlag(out, value)) {
            out.writeParcelable(value, 0);
        }
    }

    public static void writeToParcel(Parcel out, List<?> list) {
        writeListToParcel(out, list);
    }

    public static void writeListToParcel(Parcel out, List<?> list) {
        if (writeFlag(out, list)) {
            out.writeList(list);
        }
    }

    public static String readFromParcel(Parcel in) {
        return readFlag(in) ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return readFlag(in) ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return readFlag(in) ? in.readLong() : null;
    }

    public static Float readFloatFromParcel(Parcel in) {
        return readFlag(in) ? in.readFloat() : null;
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return readFlag(in) ? in.readDouble() : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return readFlag(in) ? in.<T>readParcelable(cls.getClassLoader()) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> cls) {
        if (!readFlag(in)) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        in.readList(list, cls.getClassLoader());
        return list;
    }
}
