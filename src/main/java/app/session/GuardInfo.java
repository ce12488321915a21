package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The guard a user holds for an anchor: its level and when it ends, in milliseconds. */
public class GuardInfo implements Parcelable {
    public static final String KEY_LEVEL = "level";
    public static final String KEY_EXPIRE_TIME = "expire_time";

    public int level;
    public long expireTime;

    public GuardInfo() {
    }

    protected GuardInfo(Parcel in) {
        level = in.readInt();
        expireTime = in.readLong();
    }

    public static GuardInfo parse(JSONObject json) {
        GuardInfo info = new GuardInfo();
        if (json != null) {
            info.level = json.optInt(KEY_LEVEL, 0);
            info.expireTime = json.optLong(KEY_EXPIRE_TIME, 0L);
        }
        return info;
    }

    public static JSONObject toJson(GuardInfo info) {
        JSONObject json = new JSONObject();
        if (info == null) {
            return json;
        }
        try {
            json.put(KEY_LEVEL, info.level);
            json.put(KEY_EXPIRE_TIME, info.expireTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(expireTime);
    }

    public static final Creator<GuardInfo> CREATOR = new Creator<GuardInfo>() {
        @Override
        public GuardInfo createFromParcel(Parcel in) {
            return new GuardInfo(in);
        }

        @Override
        public GuardInfo[] newArray(int size) {
            return new GuardInfo[size];
        }
    };
}
