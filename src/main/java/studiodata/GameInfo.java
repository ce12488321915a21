package studiodata;

import org.json.JSONObject;

/**
 * 开播页游戏分类下的一个游戏
 */
public class GameInfo {
    public String ident;
    public String gameKey;
    public String payCode;
    public String url;
    /**
     * 1: 付费 2: 查看详情 3: 送礼
     */
    public int mode;
    /**
     * 详情返回后 1: 刷新当前分类 2: 只显示提示
     */
    public int actionType;
    public String coverUrl;
    public String compactCoverUrl;

    public static GameInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameInfo info = new GameInfo();
        info.ident = json.optString("ident");
        info.gameKey = json.optString("game_key");
        info.payCode = json.optString("pay_code");
        info.url = json.optString("url");
        info.mode = json.optInt("mode");
        info.actionType = json.optInt("action_type");
        info.coverUrl = json.optString("cover_url");
        info.compactCoverUrl = json.optString("compact_cover_url");
        return info;
    }
}
