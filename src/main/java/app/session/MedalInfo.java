package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// The medals of a user's profile, kept as the server sends them so that the profile writes them
// back unchanged.
public class MedalInfo implements Parcelable {

    public final JSONObject json;

    public MedalInfo(JSONObject json) {
        this.json = json;
    }

    public static MedalInfo parse(JSONObject json) {
        return json == null ? null : new MedalInfo(json);
    }

    public static JSONObject toJson(MedalInfo info) {
        return info == null ? null : info.json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedalInfo> CREATOR = new Creator<MedalInfo>() {
        @Override
        public MedalInfo createFromParcel(Parcel in) {
            try {
                return new MedalInfo(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new MedalInfo(new JSONObject());
            }
        }

        @Override
        public MedalInfo[] newArray(int size) {
            return new MedalInfo[size];
        }
    };
}
