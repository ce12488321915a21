package app.bulletin;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 直播间公告：所用的公告样式、标题、正文、类型与排序
public class Bulletin implements Cloneable {

    public enum BulletinOps {
        ADD,
        DEL
    }

    // 一种公告样式
    public static class BulletinRes {
        public String id = "";
        public String title = "";
        public String iconUrl = "";
        // 主播为该样式写的备注
        public String remark = "";

        public static BulletinRes parse(String json) {
            BulletinRes res = new BulletinRes();
            try {
                JSONObject object = new JSONObject(json);
                res.id = object.optString("id");
                res.title = object.optString("title");
                res.iconUrl = object.optString("iconUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        public JSONObject toJsonObject() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("title", title);
            object.put("iconUrl", iconUrl);
            return object;
        }
    }

    public BulletinRes icon = new BulletinRes();
    public String title = "";
    public String content = "";
    public int type;
    public int sort;

    public Bulletin() {
    }

    public Bulletin(Parcel parcel) {
        icon.id = parcel.readString();
        icon.title = parcel.readString();
        icon.iconUrl = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        type = parcel.readInt();
        sort = parcel.readInt();
    }

    // 有样式、有正文才能展示
    public boolean isValid() {
        return icon != null && !TextUtils.isEmpty(icon.id) && !TextUtils.isEmpty(content);
    }

    public static Bulletin fromJson(String json) {
        Bulletin bulletin = new Bulletin();
        if (TextUtils.isEmpty(json)) {
            return bulletin;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject iconObject = object.optJSONObject("icon");
            if (iconObject != null) {
                bulletin.icon = BulletinRes.parse(iconObject.toString());
            }
            bulletin.title = object.optString("title");
            bulletin.content = object.optString("content");
            bulletin.type = object.optInt("type");
            bulletin.sort = object.optInt("sort");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bulletin;
    }

    public static Bulletin parse(String json) {
        return fromJson(json);
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("icon", icon == null ? new JSONObject() : icon.toJsonObject());
            object.put("title", title);
            object.put("content", content);
            object.put("type", type);
            object.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Bulletin clone() {
        return fromJson(toJson());
    }
}
