/*
 * Carries a bonus message payload between the chat transport and the app: sender identity, gold
 * amount, bonus id, coin fields, and a set of timing and extension values. An instance is built
 * from sender values, restored from a Parcel in a fixed field order, or parsed from JSON bytes
 * whose keys are decoded at runtime, and encode turns it back into JSON bytes. The Parcel and JSON
 * paths, and encode, finish by calling a base-class hook for the data shared by all contents. Two
 * local flags are never carried through Parcel or JSON.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import crypto.StringCipher;

import decoding.StringDecoder;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusMsgContentCountdown extends BaseContent {
    /**
     * Tag that identifies this content type; it is built once in the static block and returned by
     * getMessageTag, so a subclass that declares its own tag must also override getMessageTag, as
     * both subclasses here do.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR the encoded tag bytes with a repeating key
        byte[] data = {};
        byte[] key = {-11, 101};
        // keyIndex wraps to 0 past the last key byte, so a two-byte key is applied as key[0],
        // key[1], key[0], key[1] across the data; for example, data index 3 is XORed with key[1].
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private String mUserId;
    private String mUserNickname;
    private String mUserLogoUrl;
    private int mGold;
    private String mBonusId;
    private int mPermill;
    /**
     * These two flags are not read from the Parcel or JSON and not written by encode, so they only
     * change through setIsNeedAddMessage and setNewChest, and a rebuilt instance starts again at
     * true and false.
     */
    private boolean isNeedAddMessage = true;
    private boolean isNewChest = false;
    private String coin_desc;
    private int coin_type;
    private String redpkt_url;

    private long nowtime;
    private String marqueeDesc;
    private long time;
    private long grab_start_time;
    private long grab_end_time;
    private int countdown;
    private String ver;
    private int grab_condition;
    private int countdownSelect;

    private String command;

    private int count;
    private String gift_id;

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int timeDiffInSec) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int timeDiffInSec) {
        return 1;
    }

    /**
     * Parcel reads are positional, with ints, strings and longs interleaved, so the writer must
     * emit the same fields in this exact order; moving any line here shifts every later field.
     */
    public BonusMsgContentCountdown(Parcel in) {
        mGold = ParcelUtils.readIntFromParcel(in);
        count = ParcelUtils.readIntFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mBonusId = ParcelUtils.readFromParcel(in);
        mPermill = ParcelUtils.readIntFromParcel(in);
        coin_desc = ParcelUtils.readFromParcel(in);
        coin_type = ParcelUtils.readIntFromParcel(in);
        redpkt_url = ParcelUtils.readFromParcel(in);
        nowtime = ParcelUtils.readLongFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        grab_start_time = ParcelUtils.readLongFromParcel(in);
        grab_end_time = ParcelUtils.readLongFromParcel(in);
        countdown = ParcelUtils.readIntFromParcel(in);
        ver = ParcelUtils.readFromParcel(in);
        grab_condition = ParcelUtils.readIntFromParcel(in);
        countdownSelect = ParcelUtils.readIntFromParcel(in);
        command = ParcelUtils.readFromParcel(in);
        gift_id = ParcelUtils.readFromParcel(in);
        marqueeDesc = ParcelUtils.readFromParcel(in);
        // Base-class common data is read last, after every field of this class.
        readCommonDataFromParcel(in);
    }

    /**
     * Sets only the sender and coin fields; count and the timing and extension fields keep Java
     * defaults (0 or null), and a null userId, nickname or logo still reads back as an empty
     * string through the getters.
     */
    public BonusMsgContentCountdown(
            String userId, String usernickname, String logoUrl, int gold,
            String bonusId, int permill, String coin_desc, int coin_type, String redpkt_url
    ) {
        mUserId = userId;
        mUserNickname = usernickname;
        mUserLogoUrl = logoUrl;
        mGold = gold;
        mBonusId = bonusId;
        mPermill = permill;
        this.coin_desc = coin_desc;
        this.coin_type = coin_type;
        this.redpkt_url = redpkt_url;
    }


    public BonusMsgContentCountdown(byte[] data) {
        // The bytes are decoded with a charset whose name is resolved at runtime; if that name is
        // unsupported, the exception is printed and jsonStr stays null going into the parse below.
        String jsonStr = null;
        try {
            jsonStr = new String(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Missing keys fall back to defaults: 0 for gold and count, an empty string for the
            // user and bonus strings, and 1000 for permill, while optString and optInt without a
            // default give an empty string and 0.
            JSONObject jsonObj = new JSONObject(jsonStr);
            mGold = jsonObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            count = jsonObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            mUserId = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            mUserNickname = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            mUserLogoUrl = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            mBonusId = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            mPermill = jsonObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000);
            coin_desc = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            coin_type = jsonObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            redpkt_url = jsonObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            nowtime = jsonObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each of the three nested objects is optional; when one is absent its fields keep
            // their Java defaults, so getVer or getCommand can return null, which getUserId never
            // does.
            JSONObject extra = jsonObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (extra != null) {
                marqueeDesc = extra.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject limit = jsonObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (limit != null) {
                time = limit.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                grab_start_time = limit.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                grab_end_time = limit.optLong(StringDecoder.decode(new byte[]{
                        40, 121, 46, 105, 16, 110, 33, 111, 16, 127, 38, 102, 42
                }, new byte[]{}));
                countdown = limit.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject objext = jsonObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (objext != null) {
                ver = objext.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                grab_condition = objext.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                countdownSelect = objext.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                command = objext.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                gift_id = objext.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Common base-class data is read from the same top-level object, after the class
            // fields.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Builds one JSON object whose keys are decoded at runtime through the shared cipher, then
        // serializes it below.
        JSONObject jsonObj = new JSONObject();
        try {
            StringCipher cipher = StringDecoder.cipher;
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{
                    6, 37
            }), getGold());
            // The user getters turn null into an empty string, so those keys are always written;
            // getBonusId and the other plain getters can return null, and JSONObject.put with a
            // null value removes that key instead.
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getUserId());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getUserNickname());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getUserLogoUrl());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getBonusId());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getPermill());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getCoin_desc());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getCoin_type());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getRedpkt_url());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getTime());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getNowtime());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getGrab_start_time());
            jsonObj.put(cipher.decode(new byte[]{
                    28, -110, 26, -126, 36, -123, 21, -124, 36, -108, 18, -115, 30
            }, new byte[]{}), getGrab_end_time());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getCountdown());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getVer());
            jsonObj.put(cipher.decode(new byte[]{}, new byte[]{}), getGrab_condition());
            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getCountdownSelect());
            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getCommand());
            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getGift_id());
            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getMarqueeDesc());
            // Common base-class data is added last, into the same object.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {110, 68};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            // The text is turned into bytes with a charset whose name is decoded at runtime.
            String json = jsonObj.toString();
            byte[] data = {};
            byte[] key = {56, 90};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            return json.getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when that charset name is unsupported.
        return null;
    }

    /**
     * Null-safe getters: a null user field reads as an empty string.
     */
    public String getUserId() {
        return mUserId != null ? mUserId : "";
    }

    public String getUserNickname() {
        return mUserNickname != null ? mUserNickname : "";
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl != null ? mUserLogoUrl : "";
    }

    public int getGold() {
        return mGold;
    }

    /**
     * Unlike the user getters above, this has no null fallback.
     */
    public String getBonusId() {
        return mBonusId;
    }

    public int getPermill() {
        return mPermill;
    }

    public String getCoin_desc() {
        return coin_desc;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public boolean isNeedAddMessage() {
        return isNeedAddMessage;
    }

    public void setIsNeedAddMessage(boolean needAddMessage) {
        isNeedAddMessage = needAddMessage;
    }

    public boolean isNewChest() {
        return isNewChest;
    }

    public void setNewChest(boolean isNewChest) {
        this.isNewChest = isNewChest;
    }

    public String getRedpkt_url() {
        return redpkt_url;
    }

    public void setRedpkt_url(String redpkt_url) {
        this.redpkt_url = redpkt_url;
    }

    public String getMarqueeDesc() {
        return marqueeDesc;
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

    /**
     * count has no setter; it is filled only from Parcel or JSON input.
     */
    public int getCount() {
        return count;
    }

    public String getGift_id() {
        return gift_id;
    }

    /**
     * nowtime comes from the top-level JSON, while time and the grab times come from a nested
     * object.
     */
    public long getNowtime() {
        return nowtime;
    }
}
