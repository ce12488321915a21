/*
 * Holds the payload of a VIP level update message: display colors and icons, level bounds,
 * experience progress, two privilege lists of SongInfo items, card styling and a ThemeStyle
 * marquee. An instance is built empty, parsed from encoded bytes, or read back from an Android
 * Parcel. encode turns the fields into a JSONObject, appends the base class's common data, and
 * converts the text to bytes. Every JSON key, label and charset name comes from
 * CryptoTables.decode rather than literals, so the encode and decode paths depend on those calls
 * returning matching strings.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import androidx.media3.common.f0_2;

import app.playback.SongInfo;

import app.session.ThemeStyle;

import com.app.immsg.msg.base.BaseContent;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class VipLevelUpdateContentMsg extends BaseContent {
    /**
     * Assigned once in the static initializer when the class loads; getMessageTag returns this
     * same instance every time.
     */
    public static final String MESSAGE_TAG;
    public String vipUrl;
    public String vipColorStart;
    public String vipColorEnd;
    public String vipBoderColor;
    public int vipLevel;
    public int vipType;
    public String vipPageUrl;
    public String isUpgrade;
    public String uid;
    public int minLevel;
    public int maxLevel;
    public int vCardMaxLevelIsSvip;

    public String vCardColorStart;
    public String vCardColorEnd;
    public String vMsgBorderColor;
    public String vBorder;
    public int vExp;
    public int vNextTotalExp;
    public String vBgColor;
    public String vBgLeftIcon;
    public String vBgRightIcon;
    public String vDeltaExp;
    public String vRechargeTips;
    /**
     * Parsed with optDouble, so a missing or non-numeric key leaves NaN here rather than 0.
     */
    public double vipExpTimes;
    /**
     * Stays null unless the parsed array has at least one element, so readers must null-check it.
     */
    public List<SongInfo> nextPrivileges;
    public String vCardLevelTitle;
    public String vCardLevelUrl;
    public String vCardPrivilegelHint;
    public String vCradTopUrl;
    public String vCardColorLine;

    /**
     * The bytes constructor always sets this to a list, possibly empty, while the Parcel
     * constructor takes whatever createTypedArrayList returns.
     */
    public List<SongInfo> currentPrivileges;
    /**
     * Only the bytes constructor assigns this; the Parcel constructor and encode leave it out.
     */
    public ThemeStyle marquee;

    public VipLevelUpdateContentMsg() {
    }

    /**
     * Ignores displayLength and returns 1.0 for every length, so this content type is never
     * filtered by length.
     */
    @Override
    public double probabilityOfShow(int displayLength) {
        return 1.0D;
    }

    /**
     * Like probabilityOfShow, returns 1.0 whatever sendLength is.
     */
    @Override
    public double probabilityOfSend(int sendLength) {
        return 1.0D;
    }

    /**
     * Builds one flat JSONObject in a fixed key order, then serializes it with the charset named
     * by CryptoTables.decode; the bytes constructor reads the same kind of object back.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Each put pairs a field with a key string from CryptoTables.decode; null String
            // fields are passed straight to put.
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipUrl);
            jsonObj.put(CryptoTables.decode(new byte[]{23, 42, 17, 0, 14, 47, 14, 49, 50, 55, 0, 49, 21}, new byte[]{}), this.vipColorStart);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipColorEnd);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipBoderColor);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipLevel);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipType);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipPageUrl);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.isUpgrade);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.uid);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.minLevel);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.maxLevel);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCardMaxLevelIsSvip);

            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCardColorStart);
            jsonObj.put(CryptoTables.decode(new byte[]{44, -25, 59, -42, 62, -25, 53, -56, 53, -42, 31, -54, 62}, new byte[]{}), this.vCardColorEnd);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vMsgBorderColor);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vBorder);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vExp);
            jsonObj.put(CryptoTables.decode(new byte[]{78, -75, 89, -124, 92, -94, 87, -126, 89, -102, 125, -114, 72}, new byte[]{}), this.vNextTotalExp);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vBgColor);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vBgLeftIcon);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vBgRightIcon);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vDeltaExp);
            jsonObj.put(CryptoTables.decode(new byte[]{24, 70, 11, 119, 6, 117, 28, 115, 11, 64, 7, 100, 29}, new byte[]{}), this.vRechargeTips);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vipExpTimes);
            // The key is written only for a non-null, non-empty list, so an empty list and null
            // both produce no entry; each element is turned into JSON through its own toJson.
            if (this.nextPrivileges != null && !this.nextPrivileges.isEmpty()) {
                JSONArray proArray_temp = new JSONArray();
                Iterator iterator = this.nextPrivileges.iterator();
                while(iterator.hasNext()) {
                    SongInfo item = (SongInfo)iterator.next();
                    proArray_temp.put(item.toJson());
                }

                jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), proArray_temp);
            }
            jsonObj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCardLevelTitle);
            jsonObj.put(CryptoTables.decode(new byte[]{-16, 22, -25, 39, -30, 25, -29, 35, -29, 57, -45, 39, -22}, new byte[]{}), this.vCardLevelUrl);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCardPrivilegelHint);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCradTopUrl);
            jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), this.vCardColorLine);

            if (this.currentPrivileges != null) {
                // Gson serializes the whole list into one string value, so this key holds text
                // rather than a nested JSONArray like the one built for nextPrivileges.
                jsonObj.put(CryptoTables.decode(new byte[]{}, new byte[]{}), new Gson().toJson(this.currentPrivileges));
            }
            // Runs after this class's own keys, so the base class adds its common fields to the
            // same object.
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // A JSONException jumps here and skips every later put, including the common data, yet
            // the partly filled object is still serialized below.
            CryptoTables.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        byte[] payload = null;

        try {
            // If the charset name from CryptoTables.decode is rejected, the stack trace is printed
            // and encode returns null.
            payload = jsonObj.toString().getBytes(CryptoTables.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Returns the tag fixed at class load, the same for every instance.
     */
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    // The message tag is XOR-decoded with a repeating key
    static {
        // The XOR below rewrites this array in place, and the result is then read as the tag text.
        byte[] data = {};
        byte[] key = {-108, -69};
        int dataLen = data.length;
        int keyLen = key.length;
        // j walks the key and wraps to 0 once it reaches keyLen; with the two-byte key, data[0]
        // uses key[0], data[1] uses key[1], data[2] uses key[0] again.
        for (int i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        final Charset charset = StandardCharsets.UTF_8;
        // The XOR output is read as UTF-8, so the tag depends on those bytes forming valid UTF-8
        // text.
        MESSAGE_TAG = new String(data, charset);
    }

    @Override
    public String toString() {
        // Each field follows a label from CryptoTables.decode; String fields and vipExpTimes get a
        // closing single quote, while the int fields and nextPrivileges do not.
        StringBuilder builder = (new StringBuilder()).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipUrl).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipColorStart).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipColorEnd).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipBoderColor).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipLevel).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipType).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipPageUrl).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.isUpgrade).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.uid).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.minLevel).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.maxLevel).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardMaxLevelIsSvip).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardColorStart).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardColorEnd).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vMsgBorderColor).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vBorder).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vExp).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vNextTotalExp).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vBgColor).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vBgLeftIcon).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vBgRightIcon).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vDeltaExp).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vRechargeTips).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vipExpTimes).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.nextPrivileges).append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardLevelTitle).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardLevelUrl).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardPrivilegelHint).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCradTopUrl).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(this.vCardColorLine).append('\'').append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        return f0_2.h(builder, this.currentPrivileges, '}');

    }

    /**
     * Parses bytes shaped like encode's output; a failure at any step is caught and leaves the
     * remaining fields at their Java defaults.
     */
    public VipLevelUpdateContentMsg(byte[] bytes) {
        String jsonStr = null;
        try {
            // The bytes are read with a charset named by CryptoTables.decode; if it is
            // unsupported, only the stack trace is printed and jsonStr stays null.
            jsonStr = new String(bytes, CryptoTables.decode(new byte[]{}, new byte[]{}));
            CryptoTables.decode(new byte[]{}, new byte[]{});
            CryptoTables.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Invalid JSON throws here, so control goes straight to the catch and no field is set.
            JSONObject cmds = new JSONObject(jsonStr);
            JSONArray propData;

            // optString returns an empty string for a missing key, so these String fields end up
            // empty rather than null when a key is absent.
            this.vipUrl = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vipColorStart = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vipColorEnd = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vipBoderColor = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // optInt yields 0 for a missing or non-numeric key, so a level of 0 may mean "not
            // sent".
            this.vipLevel = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vipType = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vipPageUrl = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.isUpgrade = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.uid = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.minLevel = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.maxLevel = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCardMaxLevelIsSvip = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));

            this.vCardColorStart = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCardColorEnd = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            this.vMsgBorderColor = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vBorder = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vExp = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vNextTotalExp = cmds.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vBgColor = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vBgLeftIcon = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vBgRightIcon = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vDeltaExp = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vRechargeTips = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // optDouble yields NaN when the key is absent, so comparisons on vipExpTimes return
            // false in that case.
            this.vipExpTimes = cmds.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}));

            propData = cmds.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // A missing or empty array leaves nextPrivileges null, matching encode, which omits
            // the key for an empty list.
            if (propData != null && propData.length() > 0) {
                this.nextPrivileges = new ArrayList<>();
                for (int descIndex = 0; descIndex < propData.length(); ++descIndex) {
                    // getJSONObject throws JSONException for a non-object element, which abandons
                    // the rest of parsing, including currentPrivileges, marquee and common data.
                    JSONObject arrItem = propData.getJSONObject(descIndex);
                    SongInfo desc = new SongInfo(arrItem);
                    this.nextPrivileges.add(desc);
                }
            }

            this.vCardLevelTitle = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCardLevelUrl = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCardPrivilegelHint = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCradTopUrl = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            this.vCardColorLine = cmds.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            // Created before the array lookup, so currentPrivileges is never null once parsing
            // reaches this point, even when the key is missing.
            this.currentPrivileges = new ArrayList<>();
            propData = cmds.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            for (int descIndex = 0; propData != null && descIndex < propData.length(); ++descIndex) {
                // optJSONObject returns null for non-object elements, so those are skipped here
                // instead of ending the parse as in the nextPrivileges loop.
                JSONObject arrItem = propData.optJSONObject(descIndex);
                if (arrItem != null) {
                    SongInfo privilege = new SongInfo(arrItem);
                    this.currentPrivileges.add(privilege);
                }
            }

            // optJSONObject returns null when the key is missing or not an object, and that null
            // goes to ThemeStyle.parse as is.
            this.marquee = ThemeStyle.parse(cmds.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})));

            // Read last, so any JSONException above also leaves the common data unread.
            this.readCommonDataFromJson(cmds);
        } catch (JSONException e) {
            CryptoTables.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }

    }

    /**
     * Reads the fields in a fixed order; Parcel values have no names, so this sequence must match
     * the order in which they were written, or every later value shifts.
     */
    public VipLevelUpdateContentMsg(Parcel in) {
        this.vipUrl = in.readString();
        this.vipColorStart = in.readString();
        this.vipColorEnd = in.readString();
        this.vipBoderColor = in.readString();
        this.vipLevel = in.readInt();
        this.vipType = in.readInt();
        this.vipPageUrl = in.readString();
        this.isUpgrade = in.readString();
        this.uid = in.readString();
        this.minLevel = in.readInt();
        this.maxLevel = in.readInt();
        this.vCardMaxLevelIsSvip = in.readInt();

        this.vCardColorStart = in.readString();
        this.vCardColorEnd = in.readString();

        this.vMsgBorderColor = in.readString();
        this.vBorder = in.readString();
        this.vExp = in.readInt();
        this.vNextTotalExp = in.readInt();
        this.vBgColor = in.readString();
        this.vBgLeftIcon = in.readString();
        this.vBgRightIcon = in.readString();
        this.vDeltaExp = in.readString();
        this.vRechargeTips = in.readString();
        this.vipExpTimes = in.readDouble();
        // The list is rebuilt through SongInfo.CREATOR, so its contents depend on how SongInfo
        // writes and reads itself.
        this.nextPrivileges = in.createTypedArrayList(SongInfo.CREATOR);
        this.vCardLevelTitle = in.readString();
        this.vCardLevelUrl = in.readString();
        this.vCardPrivilegelHint = in.readString();
        this.vCradTopUrl = in.readString();
        this.vCardColorLine = in.readString();

        this.currentPrivileges = in.createTypedArrayList(SongInfo.CREATOR);
        // Reads the base class's common data after all of this class's fields; marquee is not read
        // from the parcel and stays null.
        this.readCommonDataFromParcel(in);
    }

}
