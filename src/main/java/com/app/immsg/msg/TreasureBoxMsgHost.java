/*
 * Holds one treasure-box message: the flat fields of a JSON payload, three optional nested objects
 * for timing, grab rules and style, and a message tag. An instance is built either from a JSON
 * string through parse or from a Parcel that is read field by field in a fixed order. toString
 * reports only some of the fields, such as the packet, title, scene, level and style values. Every
 * field is public and mutable, so callers may read or overwrite any of them after construction.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

import org.json.JSONObject;

public class TreasureBoxMsgHost extends AbsBaseMsgContent {
    public String packetId;
    public int packetType;
    public String vId;
    public int treasureType;
    public String treasureTitle;
    public String treasureContent;
    public String treasureImg;
    public String treasureName;
    public int count;
    public int price;
    public String senderUid;
    public String senderNickName;
    public String senderAvatar;
    public int perMill;
    /**
     * One shared tag for all instances, computed once when the class loads.
     */
    public static final String CM_MESSAGE_TAG = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public String appkey;
    public String senderShortID;
    public String animationUrl;
    /**
     * sceneType is compared against these three values; its default of 0 matches none of them, so
     * a payload without that key falls outside all three cases.
     */
    public static final int TYPE_SCENE_LIVE_ROOML = 1;
    public static final int TYPE_SCENE_KINGDOM = 2;
    public static final int TYPE_SCENE_ANCHORLEVEL = 3;
    public int sceneType = 0;
    public int anchorLevel = 0;
    public String styleConfigRobImg;
    public String styleConfigResultImg;
    public String styleConfigButtonColor;
    public int delay;
    public long nowtime;
    public long time;
    public long grab_start_time;
    public long grab_end_time;
    public int countdown;
    public String ver;
    public int grab_condition;
    public int countdownSelect;
    public String command;
    public String gift_id;
    public int pos_type;
    public static final String GIFT_TV = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String MAGIC_GIFT = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String HOST_CMS = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Field initializers such as sceneType = 0 run before this body, so the values parse assigns
     * are the ones that stay.
     */
    public TreasureBoxMsgHost(String s) {
        parse(s);
    }

    /**
     * Returns the same static value for every instance, whatever payload was parsed.
     */
    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Reads each field with the opt getters, so an absent key gives 0 for numbers and optString's
     * non-null default for strings instead of throwing. A malformed string or any exception thrown
     * partway ends the method quietly: fields set before that point keep their new values, and the
     * rest keep whatever they held before. parse is public, so calling it again overwrites the
     * flat fields from the new payload.
     */
    public void parse(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            packetId = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            vId = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            treasureType = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            treasureTitle = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            treasureContent = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            treasureImg = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            treasureName = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            senderUid = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            senderNickName = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            senderAvatar = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            packetType = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            count = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            price = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            perMill = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            appkey = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            senderShortID = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            animationUrl = jo.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            sceneType = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            anchorLevel = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            pos_type = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            delay = jo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            nowtime = jo.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null when the key is missing or does not hold an object, so
            // the null check guards the reads inside.
            JSONObject timingJson = jo.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // If there is no timing object, time, grab_start_time, grab_end_time and countdown are
            // not touched. On a fresh instance they stay 0.
            if (timingJson != null) {
                time = timingJson.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
                grab_start_time = timingJson.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
                grab_end_time = timingJson.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
                countdown = timingJson.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject grabJson =
                    jo.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // If there is no grab object, ver, command and gift_id stay null on a fresh instance,
            // unlike the top-level strings, which optString never leaves null.
            if (grabJson != null) {
                ver = grabJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                grab_condition = grabJson.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                countdownSelect = grabJson.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));

                command = grabJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                gift_id = grabJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject styleJson = jo.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // If there is no style object, the three style strings stay null on a fresh instance,
            // and toString then appends the text null for them.
            if (styleJson != null) {
                styleConfigRobImg = styleJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                styleConfigResultImg =
                        styleJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                styleConfigButtonColor =
                        styleJson.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            }

            // Decoded values are not used
            CryptoTables.decode(new byte[]{}, new byte[]{});
            CryptoTables.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
        }
    }

    /**
     * Builds a brace-delimited text with a decoded label before each reported value. A quote
     * character is appended after each string value. The last value, the closing quote and the
     * closing brace are handed to TextBuilder.appendAndBuild.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        return TextBuilder.appendAndBuild(builder.append(codec.decode(bs, new byte[]{})).append(packetId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(packetType)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(treasureTitle).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(appkey)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(sceneType)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(anchorLevel)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(styleConfigRobImg).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(styleConfigResultImg).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})), styleConfigButtonColor, '\'', '}');
    }

    /**
     * Rebuilds an instance without calling parse. It reads 34 values, and the order and the type
     * of each read (String, int or long) must match the order in which they were written. One read
     * out of place shifts every later field; a long read where an int was written, for example,
     * consumes the next value too.
     */
    public TreasureBoxMsgHost(Parcel in) {
        packetId = in.readString();
        packetType = in.readInt();
        vId = in.readString();
        treasureType = in.readInt();
        treasureTitle = in.readString();
        treasureContent = in.readString();
        treasureImg = in.readString();
        treasureName = in.readString();
        count = in.readInt();
        price = in.readInt();
        senderUid = in.readString();
        senderNickName = in.readString();
        senderAvatar = in.readString();
        perMill = in.readInt();
        appkey = in.readString();
        senderShortID = in.readString();
        animationUrl = in.readString();
        sceneType = in.readInt();
        anchorLevel = in.readInt();
        styleConfigRobImg = in.readString();
        styleConfigResultImg = in.readString();
        styleConfigButtonColor = in.readString();
        delay = in.readInt();
        // nowtime and the three timing values are read as longs, matching the optLong calls in
        // parse.
        nowtime = in.readLong();
        time = in.readLong();
        grab_start_time = in.readLong();
        grab_end_time = in.readLong();
        countdown = in.readInt();
        ver = in.readString();
        grab_condition = in.readInt();
        countdownSelect = in.readInt();
        command = in.readString();
        gift_id = in.readString();
        // pos_type is read last here, although parse assigns it among the flat fields, so the
        // Parcel order cannot be inferred from parse.
        pos_type = in.readInt();
    }

}
