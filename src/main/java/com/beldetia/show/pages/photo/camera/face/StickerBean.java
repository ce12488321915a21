package com.beldetia.show.pages.photo.camera.face;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸配置：服务端下发的一条贴纸/特效记录。
 */
public class StickerBean {
    public String id;
    public String name;
    public String url;
    public String type;
    public String type1;
    public String usetype;
    public int needPreload;
    public List<String> petUrl;
    /** Play count handed to the download listener of a gift sticker. */
    public int loop;

    /**
     * A gift sticker is one whose type is the gift type; it is kept apart from the sticker the
     * user picked.
     */
    public boolean isStickerGift() {
        return "gift".equals(type);
    }

    /**
     * Reads one sticker record from the list the server returns; null when the object is null.
     */
    public static StickerBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        StickerBean bean = new StickerBean();
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.url = json.optString("url");
        bean.type = json.optString("type");
        bean.type1 = json.optString("type1");
        bean.usetype = json.optString("usetype");
        bean.needPreload = json.optInt("needPreload");
        bean.loop = json.optInt("loop");
        JSONArray urls = json.optJSONArray("petUrl");
        if (urls != null) {
            bean.petUrl = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                bean.petUrl.add(urls.optString(i));
            }
        }
        return bean;
    }
}
