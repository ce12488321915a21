package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The family (guild) a user belongs to, kept as the JSON object the server sends. */
public class FamilyInfo implements Parcelable {
    public final String json;

    private FamilyInfo(String json) {
        this.json = json;
    }

    /** The family of the JSON object, or null when there is none. */
    public static FamilyInfo parse(JSONObject json) {
        return json == null ? null : new FamilyInfo(json.toString());
    }

    public static JSONObject toJson(FamilyInfo info) throws JSONException {
        return new JSONObject(info.json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FamilyInfo> CREATOR = new Creator<FamilyInfo>() {
        @Override
        public FamilyInfo createFromParcel(Parcel in) {
            return new FamilyInfo(in.readString());
        }

        @Override
        public FamilyInfo[] newArray(int size) {
            return new FamilyInfo[size];
        }
    };
}
