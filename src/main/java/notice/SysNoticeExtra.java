package notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra data of a system notice: its sub type and source (from extra1) and the items it
 * carries (from extra, a JSON array).
 */
public class SysNoticeExtra implements Parcelable {
    public int subType;
    public String source;
    public ArrayList<Item> items = new ArrayList<>();

    /** One item of a notice, by its type. */
    public static class Item {
        public int type;
        public String content;
    }

    public SysNoticeExtra() {
    }

    protected SysNoticeExtra(Parcel in) {
        this.subType = in.readInt();
        this.source = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            Item item = new Item();
            item.type = in.readInt();
            item.content = in.readString();
            this.items.add(item);
        }
    }

    public static List<Item> parseItems(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(extra);
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    Item item = new Item();
                    item.type = json.optInt("type");
                    item.content = json.optString("content");
                    items.add(item);
                }
            }
            return items;
        } catch (JSONException e) {
            return null;
        }
    }

    public static int parseSubType(String extra1) {
        JSONObject json = toJson(extra1);
        return json == null ? 0 : json.optInt("sub_type");
    }

    public static String parseSource(String extra1) {
        JSONObject json = toJson(extra1);
        return json == null ? null : json.optString("source", null);
    }

    private static JSONObject toJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subType);
        dest.writeString(this.source);
        dest.writeInt(this.items.size());
        for (Item item : this.items) {
            dest.writeInt(item.type);
            dest.writeString(item.content);
        }
    }

    public static final Creator<SysNoticeExtra> CREATOR = new Creator<SysNoticeExtra>() {
        @Override
        public SysNoticeExtra createFromParcel(Parcel source) {
            return new SysNoticeExtra(source);
        }

        @Override
        public SysNoticeExtra[] newArray(int size) {
            return new SysNoticeExtra[size];
        }
    };
}
