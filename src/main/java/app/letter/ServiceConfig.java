/*
 * Holds the display settings for one letter, built from a JSON object by fromJson. Each key name
 * is decoded at runtime through the shared ChatUtils codec. Every read uses an opt method, so
 * missing keys fall back to defaults rather than throwing: empty strings, 0 for ints, and 2 for
 * mode.
 */
package app.letter;

import app.session.ShopStatus;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import org.json.JSONObject;

// 信件配置，由JSON解析
public class ServiceConfig {
    //标题
    public String title;
    //副标题
    public String subtitle;
    //摘要
    public String content;
    //跳转链接
    public String actionUrl;
    //显示方式
    public int mode = 2;
    //可点击的文字
    public String target;
    //优先级
    public int priority;
    public int rank;
    //标签
    public String tag;
    //数据版本
    public int version;
    //显示开关
    public ShopStatus.ShowSwitch showSwitch;

    /**
     * Returns null for null input. Otherwise it returns a filled item, even if the JSON has none
     * of the keys.
     */
    public static ServiceConfig fromJson(JSONObject json) {
        if (json != null) {
            ServiceConfig item = new ServiceConfig();
            XorCodec codec = ChatUtils.codec;
            item.title = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.subtitle = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.content = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.actionUrl = json.optString(codec.decode(new byte[]{},new byte[]{}));
            // The default of 2 matches the field's initializer, so an absent key and a
            // never-parsed item agree.
            item.mode = json.optInt(codec.decode(new byte[]{},new byte[]{}), 2);
            json.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
            item.target = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.priority = json.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
            item.rank = json.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
            // When the key is missing, the tag falls back to a second decoded string instead of an
            // empty one.
            item.tag = json.optString(codec.decode(new byte[]{},new byte[]{}), codec.decode(new byte[]{},new byte[]{}));
            item.version = json.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
            json.optBoolean(codec.decode(new byte[]{},new byte[]{}), false);
            // showSwitch stays null when the nested object is absent. When it is present, each of
            // its three flags defaults to 0.
            JSONObject switchJson = json.optJSONObject(codec.decode(new byte[]{},new byte[]{}));
            if (switchJson != null) {
                ShopStatus.ShowSwitch showSwitch = new ShopStatus.ShowSwitch();
                showSwitch.enabledOwner = switchJson.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
                showSwitch.enabledOthers = switchJson.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
                showSwitch.enabledDefault = switchJson.optInt(codec.decode(new byte[]{},new byte[]{}), 0);
                item.showSwitch = showSwitch;
            }
            return item;
        }
        return null;
    }
}
