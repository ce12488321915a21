package listeners;

import org.json.JSONObject;

/** One entry of the low-mode activity list: its title and the address of its picture. */
public class ResultInfo {
    public String firstValue;
    public String secondValue;

    public static ResultInfo parse(JSONObject json) {
        ResultInfo info = new ResultInfo();
        if (json != null) {
            info.firstValue = json.optString("title");
            info.secondValue = json.optString("icon");
        }
        return info;
    }
}
