package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's paid privilege: its status (1 while it runs) and when it ends, in milliseconds; an end
 * of 0 means it does not expire.
 */
public class PrivilegeInfo implements Parcelable {
    public static final String KEY_STATUS = "status";
    public static final String KEY_EXPIRE_TIME = "expire_time";

    public int status;
    public long expireTime;

    public PrivilegeInfo() {
    }

    protected PrivilegeInfo(Parcel in) {
        status = in.readInt();
        expireTime = in.readLong();
    }

    public static PrivilegeInfo parse(JSONObject json) {
        PrivilegeInfo info = new PrivilegeInfo();
        if (json != null) {
            info.status = json.optInt(KEY_STATUS, 0);
            info.expireTime = json.optLong(KEY_EXPIRE_TIME, 0L);
        }
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_STATUS, status);
            json.put(KEY_EXPIRE_TIME, expireTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isActive() {
        return status == 1 && (expireTime == 0L || expireTime > System.currentTimeMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(expireTime);
    }

    public static final Creator<PrivilegeInfo> CREATOR = new Creator<PrivilegeInfo>() {
        @Override
        public PrivilegeInfo createFromParcel(Parcel in) {
            return new PrivilegeInfo(in);
        }

        @Override
        public PrivilegeInfo[] newArray(int size) {
            return new PrivilegeInfo[size];
        }
    };
}
