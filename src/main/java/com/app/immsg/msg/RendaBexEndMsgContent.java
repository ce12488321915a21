/*
 * Models a message that carries the end state of a scored match: a game id, a type, a retry count,
 * a list of per-user results, a penalty gift, current and maximum scores, penalty face data, a
 * delay, sender info and a few status flags. An instance is filled from a parsed JSONObject, from
 * the bytes of JSON text, from a Parcel, or directly through the three-argument constructor and
 * the setters. encode turns the fields back into JSON bytes. The shared extra data lives in
 * BaseContent and is moved through its readCommonDataFromJson, writeCommonDataToJson and
 * readCommonDataFromParcel hooks. The message tag is worked out once, when the class loads.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.util.ByteCodec;
import codec.StringDecoder;

import com.app.immsg.bean.RendaBexSendUserInfo;
import com.app.immsg.bean.RendaBexUserData;
import com.app.immsg.bean.PKPunishGift;
import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexEndMsgContent extends BaseContent {

    /**
     * Final, so it is assigned exactly once, by the static block below, and every instance reports
     * the same value from getMessageTag.
     */
    public final static String MESSAGE_TAG;

    static {
        // The tag is stored masked with a repeating XOR key
        byte[] tagBytes = {};
        byte[] key = {-100, -8};
        // Walks the masked bytes while cycling through the key, so byte i is combined with key[i %
        // key.length]. With this two-byte key, bytes 0, 1, 2, 3 use key entries 0, 1, 0, 1.
        for (int index = 0, keyIndex = 0; index < tagBytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // XOR is its own inverse, so this in-place step restores the bytes that were masked
            // with the same key.
            tagBytes[index] ^= key[keyIndex];
        }
        // The restored bytes are read as UTF-8, so the tag is only correct if they were masked
        // from UTF-8 text.
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    private String gameid;
    private int type;
    private int retrytime;
    /**
     * Has no setter. It is set only by the JSON and byte constructors, where a wire value of 1
     * gives true and anything else, including a missing key, gives false.
     */
    private boolean hasNext;
    /**
     * Starts empty, so the JSON and byte parsers can append to it straight away. The Parcel and
     * three-argument constructors replace it with another list reference.
     */
    private List<RendaBexUserData> mPkListData = new ArrayList<>();
    /**
     * Starts as an empty gift, so getPkPunishGift and encode have an object to work with even when
     * the input carried no gift entry.
     */
    private PKPunishGift pkPunishGift = new PKPunishGift();
    private int maxscore;
    private int curscore;
    private int punishfaceid_start;
    private int punishfaceid_end;
    private String punishfaceinfo_lose_start; //开场惩罚
    private String punishfaceinfo_lose_end; //结果惩罚
    private String punishfaceinfo_win;
    /**
     * Defaults to 0, and both JSON parsers also fall back to 0 when the key is absent.
     */
    private int punish_delay = 0;
    private RendaBexSendUserInfo mSendUserInfo;
    private boolean isQualifying;//是否进行 新的PK擂主守擂
    private String quitUid;//结置后,强制退出id
    private int bountyStatus; //悬赏状态

    public int getBountyStatus() {
        return bountyStatus;
    }

    public String getQuitUid() {
        return quitUid;
    }

    public boolean isQualifying() {
        return isQualifying;
    }

    public void setQualifying(boolean qualifying) {
        isQualifying = qualifying;
    }


    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetrytime() {
        return retrytime;
    }

    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * message and in the next encode.
     */
    public List<RendaBexUserData> getmPkListData() {
        return mPkListData;
    }

    /**
     * Stores the caller's reference as is. Later changes to that list, or a null passed in, flow
     * straight into encode and toString.
     */
    public void setmPkListData(List<RendaBexUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    public PKPunishGift getPkPunishGift() {
        return pkPunishGift;
    }

    public void setMaxscore(int maxscore) {
        this.maxscore = maxscore;
    }

    public int getMaxscore() {
        return maxscore;
    }

    public void setCurscore(int curscore) {
        this.curscore = curscore;
    }

    public int getCurscore() {
        return curscore;
    }

    public int getPunishfaceid_start() {
        return punishfaceid_start;
    }

    public int getPunishfaceid_end() {
        return punishfaceid_end;
    }

    public String getPunishfaceinfo_lose_start() {
        return punishfaceinfo_lose_start;
    }

    public String getPunishfaceinfo_lose_end() {
        return punishfaceinfo_lose_end;
    }

    public String getPunishfaceinfo_win() {
        return punishfaceinfo_win;
    }


    /**
     * Reads and writes punish_delay. The method names are spelled differently from the field.
     */
    public void setPushish_delay(int punish_delay) {
        this.punish_delay = punish_delay;
    }

    public int getPushish_delay() {
        return punish_delay;
    }

    /**
     * Leaves every field at its declared default: an empty list, an empty gift, a delay of 0, and
     * null for strings and sender info.
     */
    public RendaBexEndMsgContent() {
    }

    /**
     * Fills the fields from an already parsed object. Unlike the byte constructor, it does not
     * read type and does not call readCommonDataFromJson, so both stay at their defaults on this
     * path.
     */
    public RendaBexEndMsgContent(JSONObject jsonObject) {
        try {
            // optString with an explicit "" means a missing game id becomes an empty string, not
            // null.
            gameid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}), "");
            retrytime = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            // Only the integer 1 counts as true. For example, 1 gives true, while 0, 2 or an
            // absent key give false.
            hasNext = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{})) == 1 ? true : false;
            // getJSONArray throws when the key is missing or is not an array. That jumps to the
            // catch, and every field after this line keeps its default.
            JSONArray jsonArray = jsonObject.getJSONArray(ByteCodec.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < jsonArray.length(); i++) {
                RendaBexUserData content = new RendaBexUserData();
                content.parseFromJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(content);
            }
            // The gift is read only when the key exists. If it is absent, pkPunishGift stays the
            // empty instance created at declaration.
            if (jsonObject.has(ByteCodec.decode(new byte[]{}, new byte[]{}))) {
                JSONObject jsonObject1 = jsonObject.optJSONObject(ByteCodec.decode(new byte[]{}, new byte[]{}));
                pkPunishGift.setGiftId(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setGiftName(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setGiftIcon(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
            }

            maxscore = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            curscore = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));

            punishfaceid_start = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceid_end = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_lose_start = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_lose_end = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_win = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punish_delay = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}), 0);

            // optJSONObject yields null when the key is missing, so RendaBexSendUserInfo.parse
            // receives null in that case.
            mSendUserInfo = RendaBexSendUserInfo.parse(jsonObject.optJSONObject(ByteCodec.decode(new byte[]{}, new byte[]{})));
            // A default of 0 makes a missing key read as false. Only 1 turns the flag on.
            isQualifying = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}), 0) == 1 ? true : false;
            quitUid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            bountyStatus = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the payload bytes to text with the charset that the decode call yields, then parses
     * it as a JSON object. It reads the same keys as the JSONObject constructor, plus type and the
     * shared common data.
     */
    public RendaBexEndMsgContent(byte[] data) {
        super();
        String str = null;
        try {
            // If the charset name is rejected, str stays null and is passed on to the JSONObject
            // parser below.
            str = new String(data, ByteCodec.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            gameid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}), "");
            type = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            retrytime = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            hasNext = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{})) == 1 ? true : false;
            // As in the other parser, a missing or non-array entry here aborts the remaining reads
            // through the catch below.
            JSONArray jsonArray = jsonObject.getJSONArray(ByteCodec.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < jsonArray.length(); i++) {
                RendaBexUserData content = new RendaBexUserData();
                content.parseFromJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(content);
            }
            if (jsonObject.has(ByteCodec.decode(new byte[]{}, new byte[]{}))) {
                JSONObject jsonObject1 = jsonObject.optJSONObject(ByteCodec.decode(new byte[]{}, new byte[]{}));
                pkPunishGift.setGiftId(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setGiftName(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setGiftIcon(jsonObject1.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
            }

            maxscore = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            curscore = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));

            punishfaceid_start = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceid_end = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_lose_start = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_lose_end = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punishfaceinfo_win = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            punish_delay = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}), 0);

            mSendUserInfo = RendaBexSendUserInfo.parse(jsonObject.optJSONObject(ByteCodec.decode(new byte[]{}, new byte[]{})));
            // Lets BaseContent pull its shared fields from the same object before the last three
            // fields are read.
            readCommonDataFromJson(jsonObject);
            isQualifying = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}), 0) == 1 ? true : false;
            quitUid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            bountyStatus = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            ByteCodec.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }


    /**
     * Builds a JSON object from the current fields and returns its bytes. It returns null only if
     * the charset lookup throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), gameid);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), retrytime);
            // hasNext is written as a JSON boolean, and the gift is written as the text that
            // PKPunishGift.toString produces.
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), hasNext);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), pkPunishGift.toString());
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), maxscore);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), curscore);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punishfaceid_start);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punishfaceid_end);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punishfaceinfo_lose_start);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punishfaceinfo_lose_end);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punishfaceinfo_win);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), punish_delay);
            // The sender entry is written only when sender info is set, so a message without it
            // has no such key.
            if (mSendUserInfo != null)
                jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), mSendUserInfo.toJson());
            // Each user entry is turned into JSON text by toJson and parsed back into an object,
            // so that the array holds objects.
            for (int i = 0; i < mPkListData.size(); i++) {
                JSONObject jsonChild = new JSONObject(mPkListData.get(i).toJson());
                jsonArray.put(jsonChild);
            }
            // The array is stored as its string form, not as a nested JSON array.
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), jsonArray.toString());
            // Lets BaseContent add its shared fields to the same object before the trailing fields
            // are written.
            writeCommonDataToJson(jsonObject);//扩展数据
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), isQualifying);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), quitUid);
            jsonObject.put(ByteCodec.decode(new byte[]{}, new byte[]{}), bountyStatus);
        } catch (JSONException e) {
            ByteCodec.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        // Runs even after a JSONException, so whatever keys were put before the failure are still
        // encoded.
        try {
            return jsonObject.toString().getBytes(ByteCodec.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the class-wide tag computed in the static block.
     */
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Both branches give 1, so the result is 1.0 for any type.
     */
    @Override
    public double probabilityOfShow(int type) {
        return type == 0 ? 1 : 1;
    }

    /**
     * Like probabilityOfShow, this yields 1.0 for every type value.
     */
    @Override
    public double probabilityOfSend(int type) {
        return type == 0 ? 1 : 1;
    }

    /**
     * Parcel values are read by position, so this sequence of reads defines the parcel layout.
     * Inserting or reordering a read shifts every value after it. hasNext is not among them and
     * stays false.
     */
    public RendaBexEndMsgContent(Parcel in) {
        gameid = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        retrytime = ParcelUtils.readIntFromParcel(in);
        // Replaces the list created at declaration with whatever ParcelUtils returns for this
        // position.
        mPkListData = ParcelUtils.readListFromParcel(in, RendaBexUserData.class);
        pkPunishGift = ParcelUtils.readFromParcel(in, PKPunishGift.class);
        maxscore = ParcelUtils.readIntFromParcel(in);
        curscore = ParcelUtils.readIntFromParcel(in);
        punishfaceid_start = ParcelUtils.readIntFromParcel(in);
        punishfaceid_end = ParcelUtils.readIntFromParcel(in);
        punishfaceinfo_lose_start = ParcelUtils.readFromParcel(in);
        punishfaceinfo_lose_end = ParcelUtils.readFromParcel(in);
        punishfaceinfo_win = ParcelUtils.readFromParcel(in);
        punish_delay = ParcelUtils.readIntFromParcel(in);
        mSendUserInfo = ParcelUtils.readFromParcel(in, RendaBexSendUserInfo.class);
        // The common data sits between the sender info and the qualifying flag in the parcel, so
        // it must be read exactly here.
        readCommonDataFromParcel(in);
        // The flag travels as an int. For example, 0 reads as false, and 1 or any other value
        // reads as true.
        isQualifying = ParcelUtils.readIntFromParcel(in) == 0 ? false : true;
        quitUid = ParcelUtils.readFromParcel(in);
        bountyStatus = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Reports the flag set by the JSON parsers. It is false for instances built from a Parcel or
     * through the other constructors.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Keeps the caller's list reference. Every other field keeps its declared default until a
     * setter is called.
     */
    public RendaBexEndMsgContent(String gameid, int type, List<RendaBexUserData> rendaBexUserData) {
        this.gameid = gameid;
        this.type = type;
        mPkListData = rendaBexUserData;
    }

    /**
     * Builds a debug string from label text and field values. The string fields are followed by a
     * single quote, and the text ends with a closing brace.
     */
    @Override
    public String toString() {
        StringDecoder decoder = ByteCodec.decoder;
        return decoder.decode(new byte[]{}, new byte[]{}) + gameid + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + type +
                decoder.decode(new byte[]{}, new byte[]{}) + retrytime +
                decoder.decode(new byte[]{}, new byte[]{}) + mPkListData +
                decoder.decode(new byte[]{}, new byte[]{}) + pkPunishGift +
                decoder.decode(new byte[]{}, new byte[]{}) + maxscore +
                decoder.decode(new byte[]{}, new byte[]{}) + curscore +
                decoder.decode(new byte[]{}, new byte[]{}) + punishfaceid_start +
                decoder.decode(new byte[]{}, new byte[]{}) + punishfaceid_end +
                decoder.decode(new byte[]{}, new byte[]{}) + punishfaceinfo_lose_start + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + punishfaceinfo_lose_end + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + punishfaceinfo_win + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + punish_delay +
                decoder.decode(new byte[]{}, new byte[]{}) + hasNext +
                decoder.decode(new byte[]{}, new byte[]{}) + mSendUserInfo +
                decoder.decode(new byte[]{}, new byte[]{}) + isQualifying +
                '}';
    }

    /**
     * Returns null when no sender info was parsed, read or set, which also makes encode skip that
     * key.
     */
    public RendaBexSendUserInfo getSendUserInfo() {
        return mSendUserInfo;
    }

    /**
     * Accepts null. encode then omits the sender entry, and toString prints null.
     */
    public void setSendUserInfo(RendaBexSendUserInfo sendUserInfo) {
        this.mSendUserInfo = sendUserInfo;
    }
}
