package gametask;

import org.json.JSONObject;

/**
 * 直播间游戏中心的任务
 */
public class GameTask {
    /**
     * 点击后打开面板的任务
     */
    public static final String ACTION_PANEL = "panel";

    public int type;
    /**
     * 1: 进行中 2: 已完成
     */
    public int state;
    public boolean enabled;
    public int position;
    public String title;
    public String subtitle;
    public String detail;
    public String iconUrl;
    public String url;
    public String action;
    public String target;
    public String extra;

    public static GameTask fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameTask task = new GameTask();
        task.type = json.optInt("type");
        task.state = json.optInt("state");
        task.enabled = json.optInt("enabled", 1) == 1;
        task.position = json.optInt("position");
        task.title = json.optString("title");
        task.subtitle = json.optString("subtitle");
        task.detail = json.optString("detail");
        task.iconUrl = json.optString("icon");
        task.url = json.optString("url");
        task.action = json.optString("action");
        task.target = json.optString("target");
        task.extra = json.optString("extra");
        return task;
    }
}
