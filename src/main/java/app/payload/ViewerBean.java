package app.payload;

import org.json.JSONObject;

/**
 * The viewer named in a tarot switch message: who it is and how to show them.
 */
public class ViewerBean {
    public String uid;
    public String nickname;
    public String avatar;

    public static ViewerBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ViewerBean bean = new ViewerBean();
        bean.uid = json.optString("uid");
        bean.nickname = json.optString("nickname");
        bean.avatar = json.optString("avatar");
        return bean;
    }
}
