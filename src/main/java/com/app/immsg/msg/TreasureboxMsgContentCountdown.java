/*
 * Holds the fields of a treasure-box countdown message and fills them from one of two sources: a
 * JSON string through parse, or a Parcel read in a fixed order. parse reads the flat fields first,
 * then three optional nested objects that carry style images and colour, timing, and rule
 * settings. Every JSON key name is produced by a CryptoTables call at the point of use. The
 * class-wide tag returned by getCMMessageTag is built once in the static block, and toString joins
 * a subset of the fields with labels from CryptoTables.tableI.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

public class TreasureboxMsgContentCountdown extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    // XOR-decodes the message tag with a repeating key
    static {
        byte[] data = {};
        byte[] key = {41, -46};
        // k walks the key alongside i and resets to 0 when it reaches key.length, so the two-byte
        // key repeats: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so
        // on.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Decoding uses UTF-8, so any byte sequence that is not valid UTF-8 becomes replacement
        // characters rather than an exception.
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public String vId;
    public String senderNickName;
    public String senderAvatar;
    public String packetId;
    public int count;
    public int price;
    public int perMill;
    public String senderUid;
    public String treasureImg;
    public String treasureTitle;
    public String appkey;
    public String senderShortID;//打赏人的shortid
    public String animationUrl;//宝箱卡片的动画资源
    public int treasureType;
    public int packetType;
    /**
     * These scene constants are compared against sceneType; its default of 0 matches none of them
     * until parse or the Parcel constructor sets it.
     */
    public final static int TYPE_SCENE_LIVE_ROOML = 1;
    public final static int TYPE_SCENE_KINGDOM = 2;
    public final static int TYPE_SCENE_ANCHORLEVEL = 3;
    public int sceneType = 0;
    public int anchorLevel = 0;//场景 3 主播等级数值
    public String treasureContent;//文案说明
    public String treasureName;//自定义宝箱名称
    public String styleConfigRobImg, styleConfigResultImg, styleConfigButtonColor;
    public long nowtime;
    public long time;
    public long grab_start_time, grab_end_time;
    public int countdown;
    public String ver;
    public int grab_condition;
    public int countdownSelect;
    public String command;
    public int redpktType, pos_type;
    public String gift_id;


    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * parse swallows every exception, so a malformed string gives an object whose fields all keep
     * their Java defaults rather than a failed construction.
     */
    public TreasureboxMsgContentCountdown(String msgContent) {
        this.parse(msgContent);
    }

    public void parse(String json) {
        // JSONObject's constructor is the only step here that throws for bad input; the opt calls
        // return "" or 0 for absent or mistyped keys, so a parsed object always has non-null
        // top-level strings.
        try {
            JSONObject jsonObject = new JSONObject(json);
            packetId = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            vId = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            treasureType = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            treasureTitle = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            treasureContent = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            treasureImg = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            treasureName = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            senderUid = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            senderNickName = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            senderAvatar = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            packetType = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            count = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            price = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            perMill = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            appkey = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            senderShortID = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            animationUrl = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            sceneType = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            anchorLevel = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//主播等级
            nowtime = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));

            redpktType = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            pos_type = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));

            // Each nested object is read only when present; if it is absent, its fields keep
            // whatever value they had before. Because parse is public, a second call on the same
            // instance can leave values from the earlier JSON in place.
            JSONObject jsonObjectUi = jsonObject.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            if (jsonObjectUi != null) {
                styleConfigRobImg = jsonObjectUi.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));

                styleConfigResultImg = jsonObjectUi.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                styleConfigButtonColor = jsonObjectUi.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            }
            // The timing object supplies time, the grab window bounds and the countdown length;
            // all four stay 0 when the object is missing.
            JSONObject jsonObjectTime = jsonObject.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            if (jsonObjectTime != null) {
                time = jsonObjectTime.optLong(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                grab_start_time = jsonObjectTime.optLong(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//领取开始时间
                grab_end_time = jsonObjectTime.optLong(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//领取结束时间
                countdown = jsonObjectTime.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//倒计时时长
            }

            // The rule object carries version, grab condition, countdown selection, command and
            // gift id; they stay null or 0 without it.
            JSONObject jsonObjectRule = jsonObject.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            if (jsonObjectRule != null) {
                ver = jsonObjectRule.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                grab_condition = jsonObjectRule.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                countdownSelect = jsonObjectRule.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                command = jsonObjectRule.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//口令
                gift_id = jsonObjectRule.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));//送礼id
            }
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});

        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        // Only nine fields appear in the output. String fields are followed by a closing quote and
        // null strings print as "null". The result ends with a closing brace.
        return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                packetId + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                packetType +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                treasureTitle + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                appkey + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                sceneType +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                anchorLevel +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                styleConfigRobImg + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                styleConfigResultImg + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                styleConfigButtonColor + '\'' +

                '}';

    }

    /**
     * Reads fields in a fixed order that differs from the order parse uses (packetType comes
     * second here). Whatever writes the parcel must use exactly this sequence and these types,
     * because one mismatched read shifts every later field.
     */
    public TreasureboxMsgContentCountdown(Parcel in) {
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
        // nowtime and time are read as longs, so the writer must use writeLong for both; an int
        // written there would misalign the rest of the parcel.
        nowtime = in.readLong();
        redpktType = in.readInt();
        time = in.readLong();
        grab_start_time = in.readLong();
        grab_end_time = in.readLong();
        countdown = in.readInt();
        ver = in.readString();
        grab_condition = in.readInt();
        countdownSelect = in.readInt();
        command = in.readString();
        gift_id = in.readString();
        pos_type = in.readInt();
    }
}
