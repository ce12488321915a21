/*
 * Layout of an activity dialog as the server sends it: the design width (e) and height (f) and
 * the positioned nodes (g) that DialogLayoutView turns into views.
 */
package com.app.activitedialog.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActiveConfigBean {
    public int e;
    public int f;
    public List<UINodeBean> g = new ArrayList<>();

    /**
     * Reads a configuration from its JSON text; nodes that fail to parse are left out.
     */
    public static ActiveConfigBean a(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ActiveConfigBean bean = new ActiveConfigBean();
        bean.e = object.optInt("width");
        bean.f = object.optInt("height");
        JSONArray nodes = object.optJSONArray("nodes");
        if (nodes != null) {
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.optJSONObject(i);
                if (node != null) {
                    bean.g.add(UINodeBean.a(node));
                }
            }
        }
        return bean;
    }

    @Override
    public String toString() {
        return "ActiveConfigBean{width=" + e + ", height=" + f + ", nodes=" + g + '}';
    }
}
