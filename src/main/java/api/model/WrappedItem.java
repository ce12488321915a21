package api.model;

import app.chat.message.ChatMessage;

import app.crypto.XorCodec;

import app.payload.MessageContent2;

import app.util.CryptoTables;

import org.json.JSONObject;

public class WrappedItem {
    public ChatMessage info;
    public MessageContent2 base;
    public long startTime;
    public long endTime;

    public static WrappedItem fromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        WrappedItem bean = new WrappedItem();
        XorCodec codec = CryptoTables.codec;
        JSONObject body = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        bean.info = ChatMessage.fromJson(body);
        bean.base = new MessageContent2();
        bean.base.parseJson(jsonObject);
        bean.startTime = jsonObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
        jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.endTime = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        return bean;
    }
}
