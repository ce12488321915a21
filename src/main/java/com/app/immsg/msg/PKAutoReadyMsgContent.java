/*
 * Holds the fields of an automatic PK ready message and moves them between JSON bytes and a
 * Parcel. The fields are a nested uid/vid pair, optional invite user data, leftSeconds, and PK id,
 * link, title and time values. The byte[] constructor decodes and parses a payload, encode builds
 * the same JSON layout back, and the Parcel constructor restores the fields by position. Each path
 * also passes the shared base-class data through readCommonDataFromJson, writeCommonDataToJson or
 * readCommonDataFromParcel. JSON keys come from Strings.tableI.decode at each use, so the parse
 * and encode sides must request matching keys for a round trip to work.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.crypto.Strings;
import com.app.immsg.bean.RendaBexUserData;
import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PKAutoReadyMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        // Each byte is XORed with key[k], and k wraps to 0 once it reaches the key length: with
        // this two-byte key, indexes 0, 1, 2 and 3 use key[0], key[1], key[0] and key[1].
        byte[] key = {-13, 104};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The tag is built once at class load, and getMessageTag returns this same value for every
        // instance.
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The JSON constructor sets this to 15 when the payload lacks its key.
     */
    private int leftSeconds;


    public int getLeftSeconds() {
        return leftSeconds;
    }

    public void setLeftSeconds(int leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    private String mPKID;
    private String mLinkSig;
    private int mMainLink;
    private String mPKTitle;
    private String mPunishTitle;
    private int mPKTime;
    private int mPunishTime;

    public RendaBexUserData getPkAutoInviteData() {
        return this.pkAutoInviteData;
    }

    public void setPkAutoInviteData(RendaBexUserData pkAutoInviteData) {
        this.pkAutoInviteData = pkAutoInviteData;
    }

    /**
     * This stays null when the payload has no matching nested object, and encode then leaves the
     * whole user-data object out.
     */
    private RendaBexUserData pkAutoInviteData;

    /**
     * uid and vid come from one nested JSON object, and they stay null rather than empty if that
     * object is absent.
     */
    private String uid;

    private String vid;

    @Override
    public String toString() {
        // Label strings come from Strings.tableI.decode, each id value is followed by a quote
        // character, and the result ends with a brace.
        return Strings.tableI.decode(new byte[]{}, new byte[]{}) + pkAutoInviteData + Strings.tableI.decode(new byte[]{}, new byte[]{}) + uid + '\'' +
                Strings.tableI.decode(new byte[]{}, new byte[]{}) + vid + '\'' +
                Strings.tableI.decode(new byte[]{}, new byte[]{}) + leftSeconds +
                '}';
    }

    /**
     * Both probability methods ignore networkQuality and return 1 for every value.
     */
    @Override
    public double probabilityOfSend(int networkQuality) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int networkQuality) {
        return 1;
    }
    /**
     * The bytes are turned into text with a charset name decoded by the same repeating-key XOR and
     * then parsed as JSON, and missing keys fall back to defaults instead of failing.
     */
    public PKAutoReadyMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // XOR-decode the charset name with a repeating key
            byte[] charsetData = {};
            byte[] key = {-84, 49};
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetData[i] ^= key[k];
            }
            String charsetName = new String(charsetData, StandardCharsets.UTF_8);
            // If the charset is unsupported, the exception is swallowed and jsonStr is still null
            // when it reaches the JSON parse below.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONObject returns null when the key is missing or is not an object, so the null
            // checks below skip that section instead of throwing.
            JSONObject t = jsonObject.optJSONObject(Strings.tableI.decode(new byte[]{}, new byte[]{-68, -88}));
            if (t != null) {
                uid = t.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
                vid = t.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
            }
            t = jsonObject.optJSONObject(Strings.tableI.decode(new byte[]{}, new byte[]{}));
            if (t != null) {
                pkAutoInviteData = new RendaBexUserData();
                this.pkAutoInviteData.parseFromJson(t.toString());
                // After the user data is parsed, its remark is set to the parsed country value.
                pkAutoInviteData.setRemark(pkAutoInviteData.country);
            }
            // Defaults are 15 for leftSeconds, an empty string for the strings and 0 for the other
            // ints, so a sparse payload still yields usable values.
            this.leftSeconds = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}), 15);
            this.mPKID = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.mLinkSig = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.mMainLink = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}), 0);
            this.mPKTitle = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.mPunishTitle = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}), "");
            this.mPKTime = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}), 0);
            this.mPunishTime = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}), 0);

            // Base-class fields are read last, from the same top-level object.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException ex) {
            byte[] messageData = {};
            byte[] key = {-56, -47};
            for (int i = 0, k = 0; i < messageData.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                messageData[i] ^= key[k];
            }
            new String(messageData, StandardCharsets.UTF_8);
            ex.getMessage();
        }
    }

    /**
     * The output uses the layout the byte[] constructor reads: the uid/vid object is always
     * written, the user-data object only when pkAutoInviteData is set, then the flat fields and
     * base-class data. It returns null if any put throws or the charset is unsupported.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONObject t = new JSONObject();
        JSONObject gameUserdataJson = new JSONObject();
        try {
            // In org.json, putting a null value removes the key instead of writing a JSON null, so
            // a null uid or vid parses back as an empty string.
            t.put(Strings.tableI.decode(new byte[]{}, new byte[]{-27, -72}), uid);
            t.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), vid);

            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), t);

            if (pkAutoInviteData != null) {
                // Only these eight user-data fields are written, and remark is not among them; the
                // parse side fills remark by copying country.
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.region);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.userId);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.nickname);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.badge);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.level);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.winCount);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.country);
                gameUserdataJson.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), pkAutoInviteData.guildName);
                jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), gameUserdataJson);
            }

            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), leftSeconds);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mPKID);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mLinkSig);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mMainLink);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mPKTitle);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mPunishTitle);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mPKTime);
            jsonObject.put(Strings.tableI.decode(new byte[]{}, new byte[]{}), mPunishTime);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            return null;
        }
        try {
            // The charset name is decoded at call time, and an unsupported name prints the stack
            // trace and returns null.
            return jsonObject.toString().getBytes(Strings.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parcel values are read by position, so this order is the layout, and moving one read shifts
     * every value after it.
     */
    public PKAutoReadyMsgContent(Parcel p) {
        pkAutoInviteData = ParcelUtils.readFromParcel(p, RendaBexUserData.class);

        uid = ParcelUtils.readFromParcel(p);
        vid = ParcelUtils.readFromParcel(p);
        this.leftSeconds = ParcelUtils.readIntFromParcel(p);
        this.mPKID = ParcelUtils.readFromParcel(p);
        this.mLinkSig = ParcelUtils.readFromParcel(p);
        this.mMainLink = ParcelUtils.readIntFromParcel(p);
        this.mPKTitle = ParcelUtils.readFromParcel(p);
        this.mPunishTitle = ParcelUtils.readFromParcel(p);
        this.mPKTime = ParcelUtils.readIntFromParcel(p);
        this.mPunishTime = ParcelUtils.readIntFromParcel(p);
        readCommonDataFromParcel(p);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPKID() {
        return mPKID;
    }

    public void setPKID(String PKID) {
        mPKID = PKID;
    }

    public String getLinkSig() {
        return mLinkSig;
    }

    public void setLinkSig(String linkSig) {
        mLinkSig = linkSig;
    }

    public int getMainLink() {
        return mMainLink;
    }

    public void setMainLink(int mainLink) {
        mMainLink = mainLink;
    }

    public String getPKTitle() {
        return mPKTitle;
    }

    public void setPKTitle(String PKTitle) {
        mPKTitle = PKTitle;
    }

    public String getPunishTitle() {
        return mPunishTitle;
    }

    public void setPunishTitle(String punishTitle) {
        mPunishTitle = punishTitle;
    }

    public int getPKTime() {
        return mPKTime;
    }

    public void setPKTime(int PKTime) {
        mPKTime = PKTime;
    }

    public int getPunishTime() {
        return mPunishTime;
    }

    public void setPunishTime(int punishTime) {
        mPunishTime = punishTime;
    }


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
}
