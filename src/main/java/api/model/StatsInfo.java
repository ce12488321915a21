/*
 * Parses a JSON object into StatsInfo, a MessageContent2 subtype. The inherited parseJson first
 * fills the base-class fields, and then the subclass's own numeric fields are read with opt
 * lookups whose keys come from the shared codec. A null object yields null, and an absent key
 * leaves 0.
 */
package api.model;

import app.crypto.XorCodec;

import app.payload.MessageContent2;

import app.util.CryptoTables;

import org.json.JSONObject;

public class StatsInfo extends MessageContent2 {
    public long timestamp;
    public int status;
    public int level;
    public int total;
    public int cost;
    public long modifyTime;
    public String token;
    public int kind;

    public static StatsInfo fromJson(JSONObject jsonObject){
        if (jsonObject == null){
            return null;
        }
        StatsInfo bean = new StatsInfo();
        // The base-class fields are filled from the same JSON object before the subclass reads its
        // own keys.
        bean.parseJson(jsonObject);
        XorCodec codec = CryptoTables.codec;
        // optLong and optInt return 0 when the key is absent or its value cannot be converted.
        bean.timestamp = jsonObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
        bean.status = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.level = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.total = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.cost = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.modifyTime = jsonObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
        return bean;
    }
}
