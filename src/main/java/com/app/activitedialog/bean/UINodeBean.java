/*
 * One positioned node of an activity dialog: its content (d, a text or an image url), its rect in
 * design pixels (e), its kind (f: 1 text, 2 image, 3 gif), the text style (j bold when 1, k size
 * in sp, l colour) and the jump it starts when clicked (g, 0 for none).
 */
package com.app.activitedialog.bean;

import android.graphics.Color;
import android.graphics.Rect;

import org.json.JSONObject;

public class UINodeBean {
    public String d;
    public Rect e;
    public int f;
    public int g;
    public int j;
    public float k;
    public int l;
    public int jumpType;
    public JumpParams jumpParams;

    /**
     * Reads a node from its JSON object; a node without a size gets no rect.
     */
    public static UINodeBean a(JSONObject object) {
        UINodeBean bean = new UINodeBean();
        bean.d = object.optString("content", null);
        bean.f = object.optInt("type");
        int left = object.optInt("x");
        int top = object.optInt("y");
        int width = object.optInt("width");
        int height = object.optInt("height");
        if (width > 0 && height > 0) {
            bean.e = new Rect(left, top, left + width, top + height);
        }
        bean.j = object.optInt("bold");
        bean.k = (float) object.optDouble("textSize", 14);
        bean.l = parseColor(object.optString("textColor", null));
        bean.g = object.optInt("jumpType");
        bean.jumpType = bean.g;
        return bean;
    }

    private static int parseColor(String color) {
        if (color == null || color.isEmpty()) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    @Override
    public String toString() {
        return "UINodeBean{type=" + f + ", rect=" + e + ", content=" + d + ", jumpType=" + g + '}';
    }
}
