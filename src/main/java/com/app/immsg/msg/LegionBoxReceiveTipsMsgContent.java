/*
 * Group notification content of type 116 that also carries an integer message type and a per-user,
 * per-group on/off switch kept in KvStore. Parsing from bytes reads the type, the optional group
 * and user objects and the CUUID. The Parcel constructor restores only the parent fields and the
 * CUUID. isOpen and setOpen each build a storage key from KEY_PRE_LEGION_BOX_RECEIVE_TIPS, the
 * current user's token and a group id. isSaveToChatDB asks isOpen about this message's gid.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.ads.query.Logger2;

import app.session.UserManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import kvstore.KvStore;

public class LegionBoxReceiveTipsMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{(byte) 0xD8, 0x23});

    public final static int FIRST_LEVEL_TREASURE_CHEST = 1;  //一级藏宝箱
    public final static int SECOND_LEVEL_TREASURE_CHEST = 2; //二级藏宝箱
    public final static int THREE_LEVEL_TREASURE_CHEST = 3;  //三级藏宝箱
    public final static int FOUR_LEVEL_TREASURE_CHEST = 4;
    /**
     * This prefix is a non-final static, so reassigning it changes every key isOpen and setOpen
     * build afterwards.
     */
    public static String KEY_PRE_LEGION_BOX_RECEIVE_TIPS = decodeString(new byte[]{}, new byte[]{(byte) 0xC4, (byte) 0xF4});
    /**
     * optInt gives 0 when the key is missing or not numeric. The Parcel constructor does not set
     * this field, so it stays 0 there until setMessageType is called.
     */
    private int type;

    /** XORs the data with the repeating key and decodes the result as UTF-8. */
    private static String decodeString(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public LegionBoxReceiveTipsMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // An unsupported charset name is only printed and leaves jsonStr null.
            jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{0x17, (byte) 0xC3}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            type = jsonObj.optInt(Logger2.decoder.decode(new byte[]{}, new byte[]{0x5C, (byte) 0xD9}));

            JSONObject gjObj = jsonObj.optJSONObject(Logger2.decoder.decode(new byte[]{}, new byte[]{}));
            if (gjObj != null) {
                parseGroupJsonObj(gjObj);
            }

            JSONObject userJsonObj = jsonObj.optJSONObject(Logger2.decoder.decode(new byte[]{}, new byte[]{}));
            if (userJsonObj != null) {
                parseUserJsonObj(userJsonObj, false);
            }

            // The CUUID is read from the top-level object after the nested objects.
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            decodeString(new byte[]{}, new byte[]{(byte) 0xB1, 0x00});
            e.getMessage();
        }
    }

    public LegionBoxReceiveTipsMsgContent(Parcel in) {
        super(in);
        // This must follow super(in) so Parcel reads stay in write order.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public static boolean isOpen(String gid) {
        // The token is read on every call, so each logged-in user gets separate keys for the same
        // gid.
        String userToken = UserManager.instance.getToken();
        StringBuilder keyBuilder = new StringBuilder().append(KEY_PRE_LEGION_BOX_RECEIVE_TIPS)
                .append(decodeString(new byte[]{0x77}, new byte[]{0x28, (byte) 0xBF})).append(userToken);
        String prefKey = Logger2.appendStrings(keyBuilder, decodeString(new byte[]{0x20}, new byte[]{0x7F, 0x61}), gid);
        // Defaults to true when nothing is stored, so tips count as on until setOpen stores false
        // for that user and group.
        return KvStore.openDefault().getBoolean(prefKey, true);
    }

    public static void setOpen(String gid, boolean isOpen) {
        String userToken = UserManager.instance.getToken();
        StringBuilder keyBuilder = new StringBuilder().append(KEY_PRE_LEGION_BOX_RECEIVE_TIPS)
                .append(decodeString(new byte[]{0x44}, new byte[]{0x1B, 0x23})).append(userToken);
        String prefKey = Logger2.appendStrings(keyBuilder, decodeString(new byte[]{(byte) 0xC3}, new byte[]{(byte) 0x9C, 0x1D}), gid);
        // Writes through the store's mmkv field, while isOpen reads through getBoolean on a store
        // opened the same way.
        KvStore.openDefault().mmkv.encode(prefKey, isOpen);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jobj = super.buildJson();

        try {
            jobj.put(decodeString(new byte[]{}, new byte[]{(byte) 0xBB, 0x7A}), buildGroupJsonObj());

        } catch (JSONException e) {
            decodeString(new byte[]{}, new byte[]{(byte) 0x81, (byte) 0x8B});
            e.getMessage();
            // A null result here makes encode skip serialising and return null.
            jobj = null;
        }

        return jobj;
    }

    @Override
    public byte[] encode() {
        byte encodedContent[] = null;
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                encodedContent = jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{(byte) 0xD9, 0x7D}));
            } catch (UnsupportedEncodingException e1) {
                // On an unsupported charset, encode returns null, the same as when buildJson
                // fails.
                encodedContent = null;
                e1.printStackTrace();
            }
        }
        return encodedContent;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    @Override
    public void onReceiveGroupNotification(Message msg) {
        super.onReceiveGroupNotification(msg);
    }

    public int getMessageType() {
        return type;
    }

    public void setMessageType(int messageType) {
        this.type = messageType;
    }

    public boolean isSaveToChatDB() {
        // The result depends on the stored switch at call time and on the inherited gid field; it
        // is true when nothing was stored for that key.
        return isOpen(gid);
    }

    @Override
    public int getType() {
        // The same type code is returned by LegionBoxReceiveMsgContent.
        return 116;
    }

}
