/*
 * Holds an H2h item-use message: which item was used, by whom and for whom, and several timing
 * values. The String constructor parses JSON, finds a nested object under one key, copies each of
 * its keys into a field, and then lets the base class read its shared data from that same nested
 * object. encode goes the other way and turns the fields and the common data into bytes, using a
 * charset whose name comes from decodeXor. Getters and setters expose the same fields. Two more
 * fields, removeTime and the countdown flag, live only in memory and are never parsed or encoded
 * here.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.Codecs;

@SuppressLint("ParcelCreator")
public class H2hUsingPropsMsgContent extends AbsBaseMsgContent {
    /**
     * Built once at class load by decodeXor; getCMMessageTag and getMessageTag both return this
     * same value.
     */
    public static final String CM_MESSAGE_TAG = decodeXor(new byte[] { }, new byte[] { -47,20 });



    private int itemId;//道具id
    private String rid ="";//接收者id
    private String sId = "";//发送者id
    private String sface = "";//发送者头像
    private String snickname = "";
    private long pkStartTime2Now;
    private long itemDuration;//道具时长
    private long pkTime;//pk时长

    private long itemUseTime;
    private long itemTimeLeft;//道具剩余时间
    private long pkStartTime;

    public H2hUsingPropsMsgContent() {

    }

    /**
     * If the text is not valid JSON, new JSONObject throws. The JSONException is caught, so the
     * object keeps its defaults: 0 for numbers and empty strings for text.
     */
    public H2hUsingPropsMsgContent(String jsonStr) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject h2hUsingProps = jsonObject.optJSONObject(Codecs.codec.decode(new byte[] { }, new byte[] { 65,-109 }));
            // When the nested object is missing, nothing is read, not even the common data, and
            // every field stays at its default.
            if (h2hUsingProps != null) {
                // The opt getters do not throw. A missing or mistyped key gives 0 for numbers and
                // an empty string for text, so a partial payload still builds an object.
                itemId = h2hUsingProps.optInt(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                rid = h2hUsingProps.optString(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                sId = h2hUsingProps.optString(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                sface = h2hUsingProps.optString(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                snickname = h2hUsingProps.optString(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                pkStartTime2Now = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                itemTimeLeft = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                itemDuration = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { 98,4,110,29,84,20,126,2,106,4,98,31,101 }, new byte[] { }));
                pkTime = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                itemUseTime = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { }, new byte[] { }));
                pkStartTime = h2hUsingProps.optLong(Codecs.codec.decode(new byte[] { -56,-44,-25,-52,-52,-34,-54,-53,-25,-53,-47,-46,-35 }, new byte[] { }));
                // Common data is read from the nested object, not from the top-level one.
                readCommonDataFromJson(h2hUsingProps);
            }
        } catch (JSONException e) {
            // the log tag and message are computed but not logged
            decodeXor(new byte[] { }, new byte[] { 48,-6 });
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { 46,47 }), itemId);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), rid);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), sId);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), sface);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), snickname);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), pkStartTime2Now);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), itemTimeLeft);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), itemDuration);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), pkTime);
            contentObj.put(Codecs.codec.decode(new byte[] { }, new byte[] { }), itemUseTime);
            contentObj.put(Codecs.codec.decode(new byte[] { 107,37,68,61,111,47,105,58,68,58,114,35,126 }, new byte[] { }), pkStartTime);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the log tag and message are computed but not logged
            decodeXor(new byte[] { }, new byte[] { -1,-106 });
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes(decodeXor(new byte[] { }, new byte[] { -117,-124 }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public double probabilityOfSend(int stateType) {
        return 1.0d;
    }
    @Override
    public double probabilityOfShow(int stateType) {
        return 1.0d;
    }

    @Override
    public String getMessageTag() {
        return CM_MESSAGE_TAG;
    }


    @Override
    public String toString() {
        // Puts a label before each value and a closing label at the end. itemTimeLeft, removeTime
        // and the countdown flag are not included.
        return Codecs.codec.decode(new byte[] { }, new byte[] { }) + itemId
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + rid
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + sId
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + sface
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + snickname
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + pkStartTime2Now
                + Codecs.codec.decode(new byte[] { }, new byte[]{}) + itemDuration
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + pkTime
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + itemUseTime
                + Codecs.codec.decode(new byte[] { }, new byte[] { }) + pkStartTime
                + Codecs.codec.decode(new byte[] { }, new byte[] { });

    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // k wraps to 0 when it reaches the key length. For example, a 2-byte key {a, b} applied to
        // 5 data bytes uses a, b, a, b, a.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Writes back into the caller's array. Each call site passes a fresh array literal, so
            // no other call sees the change.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public int getItemId() {
        return itemId;
    }

    public String getRid() {
        return rid;
    }

    public String getsId() {
        return sId;
    }

    /**
     * Boxes the primitive field, so the Long getters here never return null.
     */
    public Long getPkStartTime2Now() {
        return pkStartTime2Now;
    }

    public Long getItemDuration() {
        return itemDuration;
    }

    public Long getPkTime() {
        return pkTime;
    }

    public Long getItemUseTime() {
        return itemUseTime;
    }

    public void setSnickname(String snickname) {
        this.snickname = snickname;
    }

    public void setSface(String sface) {
        this.sface = sface;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException. The same holds for every
     * Long setter in this class.
     */
    public void setPkStartTime2Now(Long pkStartTime2Now) {
        this.pkStartTime2Now = pkStartTime2Now;
    }

    public void setItemDuration(Long itemDuration) {
        this.itemDuration = itemDuration;
    }

    public void setPkTime(Long pkTime) {
        this.pkTime = pkTime;
    }



    public void setItemUseTime(Long itemUseTime) {
        this.itemUseTime = itemUseTime;
    }

    public String getSface() {
        return sface;
    }

    public String getSnickname() {
        return snickname;
    }

    public Long getItemTimeLeft() {
        return itemTimeLeft;
    }

    public void setItemTimeLeft(Long itemTimeLeft) {
        this.itemTimeLeft = itemTimeLeft;
    }

    public Long getPkStartTime() {
        return pkStartTime;
    }
    /**
     * Held only in memory: neither the JSON constructor nor encode touches it, and it starts at 0.
     */
    private long removeTime = 0L;

    public long getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }
    public void setPkStartTime(Long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    /**
     * Like removeTime, it is neither parsed nor encoded, and it starts as false.
     */
    private boolean isOnlyNeedCountDownUi = false;
    public boolean isOnlyNeedCountDownUi() {
        return isOnlyNeedCountDownUi;
    }

    public void setOnlyNeedCountDownUi(boolean onlyNeedCountDownUi) {
        isOnlyNeedCountDownUi = onlyNeedCountDownUi;
    }

    //单人PK加权
    public static final int H2H_PROP_DOUBLE_POINTS = 2003559;
    //一战到底第一个收到礼物加权
    public static final int H2H_PROP_FIRST_GIFT_EXTRA_POINTS = 2003561;
    //一战到底隐藏积分
    public static final int H2H_PROP_HIDE_POINTS= 2003563;
    //PK打call
    public static final int H2H_PROP_HIT_ANIMATION= 2003565;
    //单人pk加时
    public static final int H2H_PROP_ADD_TIME= 2003567;
}
