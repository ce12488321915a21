/*
 * Holds the data of one chat message: sender id, nickname and logo, a gold amount, a bonus id,
 * coin details, timing values and grab settings. An instance comes from constructor arguments,
 * from an Android Parcel, or from the JSON bytes of a received message. encode turns the fields
 * back into JSON bytes, and getMessageTag returns a tag that is fixed once when the class loads.
 * The Parcel and JSON paths end by passing the same source to the base class's common-data
 * readers, and encode ends with the base class's common-data writer.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContent;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusMsgContent extends BaseContent implements CmMessageContent {
    /**
     * Assigned once in the static block below, so every instance returns the same tag.
     */
    public static final String MESSAGE_TAG;
    private int count;
    private int coin_type;
    private long nowtime;
    private long time;
    private int delay;
    private long grab_end_time;
    private long grab_start_time;
    private int countdown;
    private String ver;
    private int grab_condition;
    private int countdownSelect;
    private String command;
    private String gift_id;
    private int mGold;
    private String mUserId;
    private String mUserNickname;
    private String mUserLogoUrl;
    private String mBonusId;
    private int mPermill;
    private String coin_desc;
    private String redpkt_url;
    /**
     * Starts as true and isNewChest as false; neither is read from a Parcel or JSON nor written by
     * encode, so any instance rebuilt from data starts with these values.
     */
    private boolean isNeedAddMessage = true;
    private boolean isNewChest = false;

    static {
        // XOR-decode the stored tag bytes with a repeating key
        byte[] tagBytes = {};
        byte[] tagKey = {-122, 84};
        // The key index wraps to 0 when it reaches the key length, so byte i is XORed with key
        // byte i mod 2; bytes 0, 2 and 4 use the first key byte, and bytes 1, 3 and 5 use the
        // second.
        int keyIndex = 0;
        for (int i = 0; i < tagBytes.length; i++, keyIndex++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
        }
        // The XOR works in place, so tagBytes already holds the result when it is turned into a
        // UTF-8 string here.
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Parcel reads are positional, so this order must match the order the parcel was written in;
     * reading two fields of the same type in swapped order would silently swap their values.
     */
    public BonusMsgContent(Parcel in) {
        mGold = ParcelUtils.readIntFromParcel(in);
        count = ParcelUtils.readIntFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mBonusId = ParcelUtils.readFromParcel(in);
        mPermill = ParcelUtils.readIntFromParcel(in);
        coin_desc = ParcelUtils.readFromParcel(in);
        coin_type = ParcelUtils.readIntFromParcel(in);
        delay = ParcelUtils.readIntFromParcel(in);
        nowtime = ParcelUtils.readLongFromParcel(in);
        redpkt_url = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        grab_start_time = ParcelUtils.readLongFromParcel(in);
        grab_end_time = ParcelUtils.readLongFromParcel(in);
        countdown = ParcelUtils.readIntFromParcel(in);
        ver = ParcelUtils.readFromParcel(in);
        grab_condition = ParcelUtils.readIntFromParcel(in);
        countdownSelect = ParcelUtils.readIntFromParcel(in);
        command = ParcelUtils.readFromParcel(in);
        gift_id = ParcelUtils.readFromParcel(in);
        // Called after every field read, so the common data sits after these fields in the parcel.
        readCommonDataFromParcel(in);
    }
    public int getGold() {
        return mGold;
    }
    public int getCount() {
        return count;
    }
    /**
     * Like getUserId and getUserLogoUrl, returns an empty string instead of null, so callers and
     * encode never get null for these three.
     */
    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }
    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }
    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }
    public String getBonusId() {
        return mBonusId;
    }
    public int getPermill() {
        return mPermill;
    }
    /**
     * Sets only the sender, gold, bonus id, permill and coin fields; count, the timing fields and
     * the grab settings keep their defaults of 0 or null.
     */
    public BonusMsgContent(String senderId, String senderName, String senderLogoUrl, int gold, String bonusId, int permill, String desc, int coinType,String coin_url) {
        super();
        mUserId = senderId;
        mUserNickname = senderName;
        mUserLogoUrl = senderLogoUrl;
        mGold = gold;
        mBonusId = bonusId;
        mPermill = permill;
        coin_desc = desc;
        coin_type = coinType;
        redpkt_url = coin_url;
    }
    public BonusMsgContent(String senderId, String senderName, String senderLogoUrl, int gold, int bonusId, int permill, int desc, int coinType, String coin_url) {
        // Converts the int arguments to strings before delegating; for example, bonusId 42 and
        // desc 7 become "42" and "7".
        this(senderId, senderName, senderLogoUrl, gold, String.valueOf(bonusId), permill, String.valueOf(desc), coinType, coin_url);
    }
    public boolean isNeedAddMessage() {
        return isNeedAddMessage;
    }
    public void setIsNeedAddMessage(boolean isNeedAddMessage) {
        this.isNeedAddMessage = isNeedAddMessage;
    }
    public boolean isNewChest() {
        return isNewChest;
    }
    public void setNewChest(boolean isNewChest) {
        this.isNewChest = isNewChest;
    }
    public BonusMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // If the charset name is not supported, the exception is printed and jsonStr stays
            // null when it is parsed below.
            jsonStr = new String(data,CryptoTables.decode(new byte[]{},new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optInt with default 0 gives 0 when the key is missing or its value is not numeric;
            // for example, an absent gold value becomes 0.
            mGold = jsonObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}),0);
            count = jsonObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}),0);
            mUserId = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}),"");
            mUserNickname = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}),"");
            mUserLogoUrl = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}),"");
            mBonusId = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}),"");
            // Unlike the other numbers, permill defaults to 1000 instead of 0 when its key is
            // missing.
            mPermill = jsonObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}),1000);
            // The opt calls with no default return an empty string for strings and 0 for numbers
            // when the key is missing.
            coin_desc = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}));
            coin_type = jsonObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}));
            redpkt_url = jsonObj.optString(CryptoTables.decode(new byte[]{},new byte[]{}));
            delay = jsonObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}));
            nowtime = jsonObj.optLong(CryptoTables.decode(new byte[]{},new byte[]{}));
            JSONObject tinfoObj = jsonObj.optJSONObject(CryptoTables.decode(new byte[]{},new byte[]{}));
            // The timing values are read only when this nested object is present; otherwise time,
            // the grab start and end times and countdown stay 0.
            if(tinfoObj != null){
                time = tinfoObj.optLong(CryptoTables.decode(new byte[]{},new byte[]{}));
                grab_start_time = tinfoObj.optLong(CryptoTables.decode(new byte[]{},new byte[]{}));
                grab_end_time = tinfoObj.optLong(CryptoTables.decode(new byte[]{},new byte[]{}));
                countdown = tinfoObj.optInt(CryptoTables.decode(new byte[]{},new byte[]{}));
            }
            JSONObject gobjtmp = jsonObj.optJSONObject(CryptoTables.decode(new byte[]{},new byte[]{}));
            // Without the second nested object, ver, command and gift_id stay null and
            // grab_condition and countdownSelect stay 0; the common data is still read before
            // returning, so both exits call readCommonDataFromJson.
            if(gobjtmp == null) {
                readCommonDataFromJson(jsonObj);
                return ;
            }
            ver = gobjtmp.optString(CryptoTables.decode(new byte[]{},new byte[]{}));
            grab_condition = gobjtmp.optInt(CryptoTables.decode(new byte[]{-67,28,-69,12,-123,13,-75,0,-66,7,-82,7,-75,0},new byte[]{}));
            countdownSelect = gobjtmp.optInt(CryptoTables.decode(new byte[]{},new byte[]{}));
            command = gobjtmp.optString(CryptoTables.decode(new byte[]{},new byte[]{}));
            gift_id = gobjtmp.optString(CryptoTables.decode(new byte[]{},new byte[]{}));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            CryptoTables.decode(new byte[]{},new byte[]{});
            e.getMessage();
        }
    }
    @Override
    public byte[] encode() {
        // Every value goes into one flat object under its own key, and then the base class adds
        // its common data.
        JSONObject jsonObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null bonus id, ver, command
            // or similar field is left out, while the three null-safe getters always put a string.
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{45,-64}), getGold());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getUserId());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getUserNickname());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getUserLogoUrl());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getBonusId());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getPermill());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getCoin_desc());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{},new byte[]{}), getCoin_type());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getRedpkt_url());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getDelay());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getNowtime());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getTime());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getGrab_start_time());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getGrab_end_time());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getCountdown());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getVer());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getGrab_condition());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getCountdownSelect());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getCommand());
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getGift_id());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, but the block below still returns the
            // bytes of whatever was already put.
            e.getMessage();
        }
        try {
            String jsonStr = jsonObj.toString();
            // XOR-decode the charset name with a repeating key
            byte[] charsetBytes = {};
            byte[] charsetKey = {-90, -82};
            // This is the same repeating-key XOR as in the static block, and it produces the
            // charset name used below.
            int keyIndex = 0;
            for (int i = 0; i < charsetBytes.length; i++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[i] ^= charsetKey[keyIndex];
            }
            // getBytes throws UnsupportedEncodingException for an unknown charset name, and in
            // that case encode returns null, so callers must handle a null result.
            return jsonStr.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Filled only from the nested timing object in JSON or from a Parcel, so it is 0 for instances
     * built from arguments.
     */
    public long getTime() {
        return time;
    }
    public int getDelay() {
        return delay;
    }
    public long getNowtime() {
        return nowtime;
    }
    @Override
    public String getMessageTag() {
        // Returns the same static value for every instance, whatever the fields hold.
        return MESSAGE_TAG;
    }
    public String getRedpkt_url() {
        return redpkt_url;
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
    public void setRedpkt_url(String redpkt_url) {
        this.redpkt_url = redpkt_url;
    }
    /**
     * Null unless a Parcel or the second nested JSON object supplied it.
     */
    public String getVer() {
        return ver;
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
    public int getGrab_condition() {
        return grab_condition;
    }
    public String getCommand() {
        return command;
    }
    public String getGift_id() {
        return gift_id;
    }
	@Override
	public double probabilityOfShow(int queuelen) {
		// Returns 1 for every queue length; probabilityOfSend below does the same.
		return 1;
	}
	@Override
	public double probabilityOfSend(int queuelen) {
		return 1;
	}
	public int getCountdownSelect() {
		// Set only by the Parcel and JSON constructors; the argument constructors leave it 0.
		return countdownSelect;
	}
}
