/*
 * Carries a level-up message holding the user id string myUid and a SessionRecord. The byte
 * constructor turns the bytes into text, parses the JSON, and fills both fields plus the common
 * BaseContent data. encode writes the same pieces back to JSON bytes, and the Parcel constructor
 * rebuilds the SessionRecord field by field. probabilityOfShow returns 0 for a positive userType
 * and 1 otherwise, while probabilityOfSend returns 1 for every userType.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.chat.message.ChatMessage;

import app.payload.SessionRecord;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝牌升级消息
 */
public class FansTagLevelUpMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;
    private SessionRecord mFansTag;
    private String myUid;

    static {
        // 按密钥循环异或解码
        byte[] tagData = {};
        byte[] tagKey = {-65, 26};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
    }

    public FansTagLevelUpMsgContent(byte[] data) {
        // Set to null when the charset name is rejected; the stack trace is printed and parsing
        // still runs on null.
        String jsonStr;
        try {
            byte[] charsetData = {};
            byte[] charsetKey = {-40, -128};
            // XOR with a two-byte key cycling on k: byte 0 uses key[0], byte 1 uses key[1], and
            // byte 2 uses key[0] again.
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
            }
            String charsetName = new String(charsetData, StandardCharsets.UTF_8);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            jsonStr = null;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] uidKeyData = {};
            byte[] uidKey = {120, 50};
            // The JSON key for myUid comes from its own byte and key arrays, separate from those
            // used in encode. Both must yield the same text, or a round trip through encode and
            // this constructor loses myUid.
            for (int i = 0, k = 0; i < uidKeyData.length; i++, k++) {
                if (k >= uidKey.length) {
                    k = 0;
                }
                uidKeyData[i] ^= uidKey[k];
            }
            myUid = jsonObj.optString(new String(uidKeyData, StandardCharsets.UTF_8));
            byte[] fansTagKeyData = {};
            byte[] fansTagKey = {17, -93};
            for (int i = 0, k = 0; i < fansTagKeyData.length; i++, k++) {
                if (k >= fansTagKey.length) {
                    k = 0;
                }
                fansTagKeyData[i] ^= fansTagKey[k];
            }
            // SessionRecord.fromJson receives null if the key is absent or its value is not an
            // object, because optJSONObject returns null in that case.
            mFansTag = SessionRecord.fromJson(jsonObj.optJSONObject(new String(fansTagKeyData, StandardCharsets.UTF_8)));
            // Common data is read last, so a JSONException thrown earlier skips it.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] logData = {};
            byte[] logKey = {-119, 127};
            for (int i = 0, k = 0; i < logData.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logData[i] ^= logKey[k];
            }
            new String(logData, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public FansTagLevelUpMsgContent(Parcel in) {
        myUid = ParcelUtils.readFromParcel(in);
        // A new SessionRecord is always created here, so after this constructor getFansTag does
        // not return null. On the byte constructor path, the result of fromJson decides instead.
        mFansTag = new SessionRecord();
        // Reads are positional. The parcel must hold owner, the string fields, level, the four
        // long fields openedAt through expiresAt, sequence and state, in exactly this order,
        // followed by the common data.
        mFansTag.owner = ParcelUtils.readFromParcel(in, ChatMessage.class);
        mFansTag.sessionId = ParcelUtils.readFromParcel(in);
        mFansTag.type = ParcelUtils.readFromParcel(in);
        mFansTag.title = ParcelUtils.readFromParcel(in);
        mFansTag.level = ParcelUtils.readIntFromParcel(in);
        mFansTag.source = ParcelUtils.readFromParcel(in);
        mFansTag.tag = ParcelUtils.readFromParcel(in);
        mFansTag.reason = ParcelUtils.readFromParcel(in);
        mFansTag.openedAt = ParcelUtils.readLongFromParcel(in);
        mFansTag.closedAt = ParcelUtils.readLongFromParcel(in);
        mFansTag.updatedAt = ParcelUtils.readLongFromParcel(in);
        mFansTag.expiresAt = ParcelUtils.readLongFromParcel(in);
        mFansTag.sequence = ParcelUtils.readIntFromParcel(in);
        mFansTag.state = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            byte[] uidKeyData = {};
            byte[] uidKey = {29, -126};
            for (int i = 0, k = 0; i < uidKeyData.length; i++, k++) {
                if (k >= uidKey.length) {
                    k = 0;
                }
                uidKeyData[i] ^= uidKey[k];
            }
            jsonObj.put(new String(uidKeyData, StandardCharsets.UTF_8), myUid);
            byte[] fansTagKeyData = {};
            byte[] fansTagKey = {-94, -3};
            for (int i = 0, k = 0; i < fansTagKeyData.length; i++, k++) {
                if (k >= fansTagKey.length) {
                    k = 0;
                }
                fansTagKeyData[i] ^= fansTagKey[k];
            }
            // SessionRecord.toJson serializes mFansTag under the key built just above; the byte
            // constructor reads it back with fromJson.
            jsonObj.put(new String(fansTagKeyData, StandardCharsets.UTF_8), SessionRecord.toJson(mFansTag));
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] logData = {};
            byte[] logKey = {-82, -125};
            for (int i = 0, k = 0; i < logData.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logData[i] ^= logKey[k];
            }
            new String(logData, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] charsetData = {};
            byte[] charsetKey = {17, 42};
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
            }
            // If the decoded charset name is unsupported, the exception is printed and encode
            // returns null.
            return jsonObj.toString().getBytes(new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * userType 大于 0 时不展示
     */
    @Override
    public double probabilityOfShow(int userType) {
        // For example, userType 1 returns 0, while 0 or -1 returns 1.
        if(userType > 0)
            return 0;

        return 1;
    }

    @Override
    public double probabilityOfSend(int userType) {
        // Returns 1 for every userType, whatever probabilityOfShow decides.
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public SessionRecord getFansTag() {
        return mFansTag;
    }

    /**
     * Stores the given reference as it is; encode later serializes whatever this record then
     * holds.
     */
    public void setFansTag(SessionRecord mFansTag) {
        this.mFansTag = mFansTag;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }
}
