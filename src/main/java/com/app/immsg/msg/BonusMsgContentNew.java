/*
 * Holds the fields of a bonus message and moves them between three forms: direct construction from
 * values, a JSON byte payload (encode and the byte-array constructor), and an Android Parcel (the
 * Parcel constructor). JSON keys and the text charset name are produced by CmMsgTable at each call
 * rather than stored in fields. In both the JSON and parcel paths, BaseContent's common data is
 * handled after this class's own fields, so readers must consume it last. Two local flags,
 * isNeedAddMessage and isNewChest, are not carried in either payload.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import util.CmMsgTable;

/**
 * Always sends and shows with probability 1, and exposes null-tolerant getters only for the three
 * user fields.
 */
public class BonusMsgContentNew extends BaseContent implements CmMessageContent {

    public static final String MESSAGE_TAG;

    // the tag is stored XOR-masked and unmasked once on class load
    static {
        // The loop XORs each byte with key[i % key.length]: k wraps to 0 on reaching the key
        // length, so with this two-byte key, bytes 0, 2 and 4 use 58 and bytes 1, 3 and 5 use 108.
        byte[] data = {};
        byte[] key = {58, 108};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Runs once per class load, so every instance returns the same tag string.
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private String mUserId;

    private String mUserNickname;

    private String mUserLogoUrl;

    private String mBonusId;

    private String coin_desc;

    private String redpkt_url;

    /**
     * Local flag, true by default in every constructor path, and changed only through
     * setIsNeedAddMessage.
     */
    private boolean isNeedAddMessage = true;

    //是否是新宝箱
    private boolean isNewChest = false;

    /**
     * Set only by decoding or parceling, never by the value constructor, so it is 0 or null after
     * that constructor.
     */
    private long nowtime;
    private long time;
    private long grab_start_time;
    private long grab_end_time;
    private int countdown;

    private int delay;
    private String ver;
    private int grab_condition;
    private int countdownSelect;
    private String command;
    private String gift_id;


    /**
     * Not defaulted by the value constructor; JSON decoding uses 0 when the key is absent.
     */
    private int mGold;

    /**
     * JSON decoding falls back to 1000 when the key is absent, unlike the other ints, which fall
     * back to 0.
     */
    private int mPermill;

    private int coin_type;


    /**
     * Sets nine of the fields; the timing, grab and command fields stay at 0 or null until a
     * decode or parcel path fills them.
     */
    public BonusMsgContentNew(String mUserId, String mUserNickname, String mUserLogoUrl, int mGold, String mBonusId, int mPermill, String coin_desc, int coin_type, String redpkt_url) {
        this.mUserId = mUserId;
        this.mUserNickname = mUserNickname;
        this.mUserLogoUrl = mUserLogoUrl;
        this.mGold = mGold;
        this.mBonusId = mBonusId;
        this.mPermill = mPermill;
        this.coin_desc = coin_desc;
        this.coin_type = coin_type;
        this.redpkt_url = redpkt_url;
    }


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int connectionState) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int connectionState) {
        return 1;
    }


    /**
     * Reads fields in a fixed order of int, four strings, int, string, two ints, long, string,
     * three longs, int, string, two ints, two strings; a parcel writer must use exactly this
     * order, and the base common data comes last.
     */
    public BonusMsgContentNew(Parcel in) {
        mGold = ParcelUtils.readIntFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mBonusId = ParcelUtils.readFromParcel(in);
        mPermill = ParcelUtils.readIntFromParcel(in);
        coin_desc= ParcelUtils.readFromParcel(in);
        coin_type = ParcelUtils.readIntFromParcel(in);
        delay = ParcelUtils.readIntFromParcel(in);
        nowtime= ParcelUtils.readLongFromParcel(in);
        redpkt_url= ParcelUtils.readFromParcel(in);//红包地址
        time= ParcelUtils.readLongFromParcel(in);
        grab_start_time= ParcelUtils.readLongFromParcel(in);
        grab_end_time= ParcelUtils.readLongFromParcel(in);
        countdown= ParcelUtils.readIntFromParcel(in);
        ver= ParcelUtils.readFromParcel(in);
        grab_condition= ParcelUtils.readIntFromParcel(in);
        countdownSelect= ParcelUtils.readIntFromParcel(in);
        command= ParcelUtils.readFromParcel(in);
        gift_id= ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }


    /**
     * 将类里面的数据转换成Json格式
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {-46, -67}), getGold());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getUserId());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getUserNickname());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getUserLogoUrl());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getBonusId());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getPermill());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getCoin_desc());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getCoin_type());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getRedpkt_url());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getDelay());

            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getNowtime());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getTime());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getGrab_start_time());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getGrab_end_time());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getCountdown());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getVer());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getGrab_condition());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getCountdownSelect());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getCommand());
            jsonObject.put(CmMsgTable.codec.decode(new byte[] {}, new byte[] {}), getGift_id());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-79, -119};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // The charset name is built at call time by the same rolling-key XOR; if the platform
        // rejects that name, encode returns null, so callers must handle a null payload.
        try {
            String s = jsonObject.toString();
            byte[] data = {};
            byte[] key = {-81, -118};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return s.getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Decoding order: bytes to text with a charset from CmMsgTable, text to JSON, flat fields,
     * then two nested objects, then the base common data.
     */
    public BonusMsgContentNew(byte[] data) {
        String jsonStr = null;
        try {
            // If the charset is rejected, jsonStr stays null and the parse below cannot build an
            // object.
            jsonStr = new String(data, CmMsgTable.decode(new byte[] {}, new byte[] {}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // A parse failure here jumps to the catch, leaving every field at its Java default
            // except isNeedAddMessage, which stays true.
            JSONObject jsonObject = new JSONObject(jsonStr);
            mGold = jsonObject.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}), 0);
            mUserId = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}), "");
            mUserNickname = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}), "");
            mUserLogoUrl = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}), "");
            mBonusId = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}), "");
            mPermill = jsonObject.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}), 1000);
            // Without an explicit fallback, org.json returns an empty string for a missing key,
            // and 0 from optInt or optLong.
            coin_desc = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            coin_type = jsonObject.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            redpkt_url = jsonObject.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            delay = jsonObject.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}));



            nowtime = jsonObject.optLong(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            // The time, grab window and countdown fields come from this nested object; when it is
            // missing or not an object they keep 0.
            JSONObject jsonObject2 = jsonObject.optJSONObject(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            if (jsonObject2!=null){
                time = jsonObject2.optLong(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                grab_start_time = jsonObject2.optLong(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                grab_end_time = jsonObject2.optLong(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                countdown = jsonObject2.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            }
            // The version, grab condition, countdown selection, command and gift id come from a
            // second nested object; when it is absent the strings stay null and the ints stay 0.
            JSONObject jsonObject3 = jsonObject.optJSONObject(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            if (jsonObject3!=null){
                ver = jsonObject3.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}));

                grab_condition = jsonObject3.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                countdownSelect = jsonObject3.optInt(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                command = jsonObject3.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}));
                gift_id = jsonObject3.optString(CmMsgTable.decode(new byte[] {}, new byte[] {}));
            }

            // Called only after a successful parse, so the base data is never read from a failed
            // payload.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            CmMsgTable.decode(new byte[] {}, new byte[] {});
            e.getMessage();
        }
    }


    public int getGold() {
        return mGold;
    }


    public int getPermill() {
        return mPermill;
    }

    public int getCoin_type() {
        return coin_type;
    }



    /**
     * Maps a null id to an empty string; the nickname and logo getters below follow the same rule.
     */
    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }

    /**
     * Unlike the user getters, this may return null, for example after the value constructor
     * receives a null id.
     */
    public String getBonusId() {
        return mBonusId;
    }

    public int getDelay() {
        return delay;
    }


    public String getCoin_desc() {
        return coin_desc;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setRedpkt_url(String redpkt_url) {
        this.redpkt_url = redpkt_url;
    }

    public String getRedpkt_url() {
        return redpkt_url;
    }

    public long getNowtime() {
        return nowtime;
    }

    public long getTime() {
        return time;
    }

    public long getGrab_start_time() {
        return grab_start_time;
    }

    public long getGrab_end_time() {
        return grab_end_time;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getVer() {
        return ver;
    }

    public int getGrab_condition() {
        return grab_condition;
    }

    public int getCountdownSelect() {
        return countdownSelect;
    }

    public String getCommand() {
        return command;
    }

    public String getGift_id() {
        return gift_id;
    }

    public boolean isNeedAddMessage() {
        return  isNeedAddMessage;
    }

    /**
     * Only this setter changes the flag; decode and parcel never touch it.
     */
    public void setIsNeedAddMessage(boolean isNeedAddMessage) {
        this.isNeedAddMessage = isNeedAddMessage;
    }

    public boolean isNewChest() {
        return isNewChest;
    }

    /**
     * Defaults to false and, like isNeedAddMessage, is lost when the content is encoded or
     * parceled.
     */
    public void setNewChest(boolean newChest) {
        isNewChest = newChest;
    }
}
