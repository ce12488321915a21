/*
 * Parses a treasure-box message from a JSON string into public fields. Top-level keys are read
 * first, then three optional nested objects supply style, timing and config values. Every key name
 * is decoded at call time through CodecRegistry.treasureCodec. A Parcel constructor rebuilds the
 * same fields in its own fixed order. toString renders a subset of them.
 */
package com.app.immsg.msg;
import codec.CodecRegistry;

import android.os.Parcel;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import codec.StringDecoder;
import app.crypto.XorCodec;
import app.text.TextBuilder;

public class TreasureBoxMsgCountDownHost extends AbsBaseMsgContent {

    /**
     * Candidate values for sceneType. A message without a scene key leaves sceneType at 0, which
     * matches none of these.
     */
    public static final int TYPE_SCENE_LIVE_ROOML = 1;
    public static final int TYPE_SCENE_KINGDOM = 2;
    public static final int TYPE_SCENE_ANCHORLEVEL = 3;
    /**
     * Set once in the static block by XOR-ing with a two-byte repeating key (byte i uses key[i %
     * 2]) and decoding the result as UTF-8.
     */
    public static final String CM_MESSAGE_TAG;

    public String packetId;
    public String vId;
    public int treasureType;
    public String treasureTitle;
    public String treasureContent;
    public String treasureImg;
    public String treasureName;
    public String senderUid;
    public String senderNickName;
    public String senderAvatar;
    public int count;
    public int price;
    public int perMill;
    public int packetType;
    public String appkey;
    public String senderShortID;
    public String animationUrl;
    public int sceneType = 0;
    public int anchorLevel = 0;
    public String styleConfigRobImg;
    public String styleConfigResultImg;
    public String styleConfigButtonColor;
    public long nowtime;
    public int redpktType;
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

    static {
        // Tag is XOR-decoded from a byte array with a repeating key
        byte[] encoded = {};
        byte[] key = {-38, 36};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * Does all its work through parse, which can be called again later to overwrite the fields of
     * the same instance.
     */
    public TreasureBoxMsgCountDownHost(String data) {
        parse(data);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public void parse(String data) {
        try {
            // Null or malformed data throws inside the try and is swallowed. The fields then keep
            // their previous values, which are the defaults on a first parse.
            JSONObject jsonObject = new JSONObject(data);

            // The opt getters never throw for absent keys. optString gives an empty string, and
            // optInt and optLong give 0, so a missing key overwrites any earlier value with that
            // default.
            packetId = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            vId = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            treasureType = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            treasureTitle = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            treasureContent = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            treasureImg = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            treasureName = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            senderUid = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            senderNickName = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            senderAvatar = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            packetType = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));

            count = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            price = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            perMill = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));

            appkey = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            senderShortID = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            animationUrl = jsonObject.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            sceneType = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            anchorLevel = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            nowtime = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            redpktType = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            pos_type = jsonObject.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));

            // The three style fields are assigned only when this nested object exists. Otherwise
            // they keep prior values, null on a first parse.
            JSONObject styleConfig = jsonObject.optJSONObject(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            if (styleConfig != null) {
                styleConfigRobImg = styleConfig.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                styleConfigResultImg = styleConfig.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                styleConfigButtonColor = styleConfig.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            }

            // Timing values come only from this nested object. If it is absent, time, both grab
            // times and countdown stay unchanged.
            JSONObject timeObj = jsonObject.optJSONObject(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            if (timeObj != null) {
                time = timeObj.optLong(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                grab_start_time = timeObj.optLong(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                grab_end_time = timeObj.optLong(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                countdown = timeObj.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            }

            // Config values are likewise left untouched when this object is missing. A reparse
            // without it therefore keeps the old ver, command and gift_id.
            JSONObject configObj = jsonObject.optJSONObject(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            if (configObj != null) {
                ver = configObj.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                grab_condition = configObj.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                countdownSelect = configObj.optInt(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                command = configObj.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
                gift_id = configObj.optString(CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{}));
            }

            CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{});
            CodecRegistry.treasureCodec.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = XorCodec.decoder;
        // Renders packetId, packetType, title, appkey, sceneType, anchorLevel and the three style
        // values, with labels decoded at call time. The builder, the last value and the closing
        // quote and brace are passed together to TextBuilder.appendAndBuild.
        return TextBuilder.appendAndBuild(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(packetId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(packetType)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(treasureTitle).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(appkey).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(sceneType)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(anchorLevel)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(styleConfigRobImg).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(styleConfigResultImg).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), styleConfigButtonColor, '\'', '}');
    }

    /**
     * Reads fields strictly in sequence. This order differs from parse (for example, packetType
     * comes second), so it must match the order in which the parcel was written. The time fields
     * are read as longs, except countdown, which is read as an int.
     */
    public TreasureBoxMsgCountDownHost(Parcel in) {
        this.packetId = in.readString();
        this.packetType = in.readInt();
        this.vId = in.readString();
        this.treasureType = in.readInt();
        this.treasureTitle = in.readString();
        this.treasureContent = in.readString();
        this.treasureImg = in.readString();
        this.treasureName = in.readString();
        this.count = in.readInt();
        this.price = in.readInt();
        this.senderUid = in.readString();
        this.senderNickName = in.readString();
        this.senderAvatar = in.readString();
        this.perMill = in.readInt();
        this.appkey = in.readString();
        this.senderShortID = in.readString();
        this.animationUrl = in.readString();
        this.sceneType = in.readInt();
        this.anchorLevel = in.readInt();

        this.styleConfigRobImg = in.readString();
        this.styleConfigResultImg = in.readString();
        this.styleConfigButtonColor = in.readString();

        this.nowtime = in.readLong();
        this.redpktType = in.readInt();

        this.time = in.readLong();
        this.grab_start_time = in.readLong();
        this.grab_end_time = in.readLong();
        this.countdown = in.readInt();

        this.ver = in.readString();
        this.grab_condition = in.readInt();
        this.countdownSelect = in.readInt();
        this.command = in.readString();
        this.gift_id = in.readString();
        this.pos_type = in.readInt();
    }
}
