package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The entrance effect that a user's arrival in a room shows, kept as the JSON object the server sends. */
public class EntranceEffect implements Parcelable {
    public final String json;

    private EntranceEffect(String json) {
        this.json = json;
    }

    public static EntranceEffect parse(String json) throws JSONException {
        return new EntranceEffect(new JSONObject(json).toString());
    }

    public static JSONObject toJson(EntranceEffect effect) throws JSONException {
        return new JSONObject(effect.json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntranceEffect> CREATOR = new Creator<EntranceEffect>() {
        @Override
        public EntranceEffect createFromParcel(Parcel in) {
            return new EntranceEffect(in.readString());
        }

        @Override
        public EntranceEffect[] newArray(int size) {
            return new EntranceEffect[size];
        }
    };
}
