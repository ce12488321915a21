/*
 * Handles a group-creation notification on top of BaseNotificationMsgContent. The byte constructor
 * lets the base class read the bytes first, then parses an optional nested group object and an
 * optional nested user object with the base helpers and reads the cuuid. buildJson does the
 * reverse on top of the base JSON, and encode turns it into bytes using an XOR-built charset name.
 * When the notification is received, it builds a UserInfo from the group id and time and passes it
 * to the listener held by RefreshLayoutHelper.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import codec.StringCodec;

import com.beldetia.letter.data.UserInfo;

import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.ChatListener;
import refresh.GroupStrings;
import app.ads.query.RefreshLayoutHelper;

public class CreateGroupMsgContent extends BaseNotificationMsgContent {
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the obfuscated message tag
        byte[] tagBytes = {};
        byte[] tagKey = {-71, -90};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public CreateGroupMsgContent(byte[] bytes) {
        // The base constructor reads the same bytes first; this constructor then adds the
        // group-specific fields.
        super(bytes);
        String jsonStr = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {103, 44};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            jsonStr = new String(bytes, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] groupKeyBytes = {};
            byte[] groupKeyMask = {51, 117};
            for (int i = 0, k = 0; i < groupKeyBytes.length; i++, k++) {
                if (k >= groupKeyMask.length) {
                    k = 0;
                }
                groupKeyBytes[i] ^= groupKeyMask[k];
            }
            // optJSONObject gives null for a missing key or a non-object value, so each nested
            // section is optional and is skipped on its own.
            JSONObject obj = jsonObject.optJSONObject(new String(groupKeyBytes, StandardCharsets.UTF_8));
            if (obj != null) {
                parseGroupJsonObj(obj);
            }
            byte[] userKeyBytes = {};
            byte[] userKeyMask = {124, 54};
            for (int i = 0, k = 0; i < userKeyBytes.length; i++, k++) {
                if (k >= userKeyMask.length) {
                    k = 0;
                }
                userKeyBytes[i] ^= userKeyMask[k];
            }
            obj = jsonObject.optJSONObject(new String(userKeyBytes, StandardCharsets.UTF_8));
            if (obj != null) {
                // The false flag passed here is the same one buildJson passes to buildUserJsonObj.
                parseUserJsonObj(obj, false);
            }
            // The cuuid is read only if neither nested section threw a JSONException.
            super.getCUUIDFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {-119, 82};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Starting from the base JSON keeps the base fields, and the group, user and cuuid entries
        // are added next to them.
        JSONObject json = super.buildJson();
        try {
            StringCodec codec = GroupStrings.codec;
            JSONObject jsonObject = buildGroupJsonObj();
            json.put(codec.decode(new byte[]{}, new byte[]{-71, 89}), jsonObject);
            JSONObject objInfo = buildUserJsonObj(false);
            json.put(codec.decode(new byte[]{}, new byte[]{}), objInfo);
            // Concatenating with an empty string stores _cuuid_ as a JSON string, not a number.
            json.put(codec.decode(new byte[]{}, new byte[]{}), _cuuid_ + "");
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {-22, -122};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
            // Returning null here makes encode skip serialization and return null too.
            return null;
        }
        return json;
    }

    @Override
    public byte[] encode() {
        JSONObject json = buildJson();

        if (json != null) {
            try {
                String jsonStr = json.toString();
                byte[] charsetBytes = {};
                byte[] charsetKey = {-9, 53};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetKey.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetKey[k];
                }
                // If the charset name built above is unsupported, the exception is caught and the
                // method falls through to return null.
                return jsonStr.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public java.lang.String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Base handling runs before the listener is notified.
        super.onReceiveGroupNotification(message);

        // 构造 UserInfo 对象
        UserInfo userInfo = new UserInfo();
        // The group id becomes userId and the notification time becomes lastActive; rank is always
        // 4.
        userInfo.userId = this.gid;
        userInfo.lastActive = this.time;
        userInfo.rank = 4;

        // 通知观察者
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onUserAdded(userInfo);
    }

    /**
     * Restoring from a Parcel is left entirely to the base class.
     */
    public CreateGroupMsgContent(Parcel in) {
        super(in);
    }
}
