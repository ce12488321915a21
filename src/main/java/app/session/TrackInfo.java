package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** A user's public honour badge as the server sends it: its icon, name, label and images. */
public class TrackInfo implements Parcelable {
    public String iconUrl;
    public String name;
    public String label;
    public String imageUrl;
    public String publisher;

    public TrackInfo() {
    }

    public TrackInfo(Parcel in) {
        iconUrl = in.readString();
        name = in.readString();
        label = in.readString();
        imageUrl = in.readString();
        publisher = in.readString();
    }

    public static TrackInfo fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TrackInfo info = new TrackInfo();
        info.iconUrl = object.optString("iconUrl");
        info.name = object.optString("name");
        info.label = object.optString("label");
        info.imageUrl = object.optString("imageUrl");
        info.publisher = object.optString("publisher");
        return info;
    }

    /** The JSON object of the badge, or null when there is none. */
    public static JSONObject toJson(TrackInfo info) throws JSONException {
        if (info == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        object.put("iconUrl", info.iconUrl);
        object.put("name", info.name);
        object.put("label", info.label);
        object.put("imageUrl", info.imageUrl);
        object.put("publisher", info.publisher);
        return object;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(imageUrl);
        dest.writeString(publisher);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
        @Override
        public TrackInfo createFromParcel(Parcel in) {
            return new TrackInfo(in);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };
}
