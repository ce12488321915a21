package com.galvatix.video.chat.request.result;

import app.session.ProfileHolder;

import com.zalvirix.immsgmodel.NameTailLightBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 贡献榜头像列表的返回
 */
public class IconListResult {
    public ArrayList<Data> data;
    private int status;
    public String vip_ico;
    public int count;

    public static class Data {
        public String uid;
        public String nickname;
        public String face;
        public String type;
        public int verify_type;
        public int contribute;
        public String level;
        public String badgeUrl;
        public boolean isSubscribe;
        public boolean isSubscribeUpgrade;
        public ProfileHolder.ResponseInfo mOptionalRight;
        public NameTailLightBean nameTailLightBean;
        public boolean isMysterious;
        public String mysteryIdentifier;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public void setError() {
        this.status = 1;
    }

    public static IconListResult parse(String content) {
        try {
            IconListResult result = new IconListResult();
            result.data = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            result.status = jsonObject.optInt("status");
            result.vip_ico = jsonObject.optString("vip_ico");
            result.count = jsonObject.optInt("count");
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Data data = new Data();
                    data.uid = item.optString("uid");
                    data.nickname = item.optString("nickname");
                    data.face = item.optString("face");
                    data.type = item.optString("type");
                    data.verify_type = item.optInt("verify_type", 2);
                    data.contribute = item.optInt("contribute", 0);
                    data.level = item.optString("level", "0");
                    data.badgeUrl = item.optString("badge_url");
                    data.isSubscribe = item.optInt("is_subscribe") == 1;
                    data.isSubscribeUpgrade = item.optInt("is_subscribe_upgrade") == 1;
                    data.mOptionalRight = ProfileHolder.ResponseInfo.parse(item.optJSONObject("optional_right"));
                    data.nameTailLightBean = NameTailLightBean.fromJson(item.optJSONObject("name_tail_light"));
                    data.isMysterious = item.optInt("is_mysterious") == 1;
                    data.mysteryIdentifier = item.optString("mystery_identifier");
                    result.data.add(data);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
