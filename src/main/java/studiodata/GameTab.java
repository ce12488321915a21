package studiodata;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播页的游戏分类
 */
public class GameTab {
    public String name;
    public String payCode;
    /**
     * 1: 需要付费开通
     */
    public int type;
    public boolean selected;
    public TabDetail detail;

    public static GameTab fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameTab tab = new GameTab();
        tab.name = json.optString("name");
        tab.payCode = json.optString("pay_code");
        tab.type = json.optInt("type");
        tab.detail = TabDetail.fromJson(json.optJSONObject("detail"));
        return tab;
    }

    /**
     * 分类的内容：说明文字或游戏列表
     */
    public static class TabDetail {
        public String title;
        public String description;
        public int layoutType;
        public List<GameInfo> items;

        public static TabDetail fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            TabDetail detail = new TabDetail();
            detail.title = json.optString("title");
            detail.description = json.optString("description");
            detail.layoutType = json.optInt("layout_type");
            JSONArray array = json.optJSONArray("items");
            if (array != null) {
                detail.items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    GameInfo info = GameInfo.fromJson(array.optJSONObject(i));
                    if (info != null) {
                        detail.items.add(info);
                    }
                }
            }
            return detail;
        }
    }
}
