package app.model10;

import app.cos.net.CosClient;

import org.json.JSONObject;

public class ItemInfo {
    public String label;
    public int type;
    public int ratio;
    public int count;
    public int limit;
    public int rank;
    public int total;

    /**
     * 从 JSONObject 解析 ItemInfo
     * 
     * @param jsonObject JSON 对象，可为 null
     * @return ItemInfo 实例，若 jsonObject 为 null 则返回 null
     */
    public static ItemInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        String text = jsonObject.optString(CosClient.codec.decode(new byte[]{}, new byte[]{}));
        int count = jsonObject.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{}));
        int type = jsonObject.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{}));
        int ratio = jsonObject.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{}));
        int limit = jsonObject.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{}));

        ItemInfo info = new ItemInfo();
        info.label = text;
        info.type = type;
        info.ratio = ratio;
        info.count = count;
        info.limit = limit;
        return info;
    }
}
