package model;

import org.json.JSONObject;

public class ShareInfo {
    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String link;
    public long createTime;
    public long expireTime;
    public long viewCount;
    public long postCount;

    public static ShareInfo fromJson(JSONObject json) {
        ShareInfo info = new ShareInfo();
        if (json == null) {
            return info;
        }
        info.title = json.optString("title");
        info.description = json.optString("description");
        info.imageUrl = json.optString("imageUrl");
        info.iconUrl = json.optString("iconUrl");
        info.link = json.optString("link");
        info.createTime = json.optLong("createTime");
        info.expireTime = json.optLong("expireTime");
        info.viewCount = json.optLong("viewCount");
        info.postCount = json.optLong("postCount");
        return info;
    }

    public static ShareInfo parse(JSONObject json) {
        return json == null ? null : fromJson(json);
    }
}
