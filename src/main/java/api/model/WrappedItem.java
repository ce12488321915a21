/*
 * Assembles a WrappedItem from a JSON object that holds a nested body object plus top-level
 * fields. The nested body feeds ChatMessage.fromJson and a UserInfo built field by field. The
 * outer object feeds a new MessageContent2 through parseJson and the two time fields. A null input
 * yields null.
 */
package api.model;

import app.chat.message.ChatMessage;

import com.beldetia.letter.data.UserInfo;

import app.crypto.XorCodec;

import app.payload.MessageContent2;

import app.util.CryptoTables;

import org.json.JSONObject;

public class WrappedItem {
    public ChatMessage info;
    public MessageContent2 base;
    public UserInfo user;
    public long startTime;
    public long endTime;

    public static WrappedItem fromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        WrappedItem bean = new WrappedItem();
        XorCodec codec = CryptoTables.codec;
        // optJSONObject returns null when the key is absent or not an object. In that case
        // ChatMessage.fromJson receives null and the UserInfo block below is skipped, leaving user
        // null.
        JSONObject body = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        bean.info = ChatMessage.fromJson(body);
        if (body != null) {
            bean.user = new UserInfo();
            bean.user.userId = body.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.user.nickname = body.optString(codec.decode(new byte[]{}, new byte[]{}));
            bean.user.avatarUrl = body.optString(codec.decode(new byte[]{}, new byte[]{}));
        }
        // The base part is parsed from the outer object, not from the nested body.
        bean.base = new MessageContent2();
        bean.base.parseJson(jsonObject);
        bean.startTime = jsonObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
        jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.endTime = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        return bean;
    }
}
