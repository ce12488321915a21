/*
 * Wraps a GroupLiveApplyOrCancelData payload as a message body. It can be built from encoded
 * bytes, from a Parcel, or empty, and encode turns it back into bytes. The bytes constructor
 * decodes text with a charset name computed at run time, gives the text to
 * GroupLiveApplyOrCancelData.fromJson and the parsed JSON to readCommonDataFromJson. encode takes
 * the reverse path, adding common data to the payload's JSON before converting it with a charset
 * name built the same way. Both probability methods return 1.0 for every strategy type.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message carrying a group live apply-or-cancel payload.
 */
public class SevenLiveApplyCancelMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    private GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    /**
     * If decoding or parsing fails, the stack trace is printed and msgString or json stays null.
     * Both are still passed on below, so what happens with null is decided by fromJson and
     * readCommonDataFromJson.
     */
    public SevenLiveApplyCancelMsgContent(byte[] bytes) {
        String msgString = null;
        JSONObject json = null;
        try {
            byte[] charsetKey = new byte[]{-127, 87};
            byte[] charsetBytes = new byte[]{};

            // The charset name is rebuilt by XORing each byte with the two-byte key, which repeats
            // by index modulo 2.
            for (int count = 0; count < charsetBytes.length; ++count) {
                charsetBytes[count] ^= charsetKey[count % charsetKey.length];
            }

            msgString = new String(bytes, new String(charsetBytes, StandardCharsets.UTF_8));
            json = new JSONObject(msgString);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }

        this.groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(msgString);
        this.readCommonDataFromJson(json);
    }

    public SevenLiveApplyCancelMsgContent() {
    }

    /**
     * Reads the payload before the common data, so the parcel must hold them in that order.
     */
    public SevenLiveApplyCancelMsgContent(Parcel in) {
        this.groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
        this.readCommonDataFromParcel(in);
    }


    @Override
    public byte[] encode() {
        try {
            // Needs a payload to be set. The no-argument constructor leaves it null, so
            // setGroupLiveApplyOrCancelData must be called before encoding.
            JSONObject json = this.groupLiveApplyOrCancelData.toJson();
            // Common data is written into the payload's own JSON object, so both travel as one
            // string that the bytes constructor can read back.
            this.writeCommonDataToJson(json);
            String jsonString = json.toString();
            byte[] charsetKey = new byte[]{118, -116};
            byte[] charsetBytes = new byte[]{};

            for (int count = 0; count < charsetBytes.length; ++count) {
                charsetBytes[count] ^= charsetKey[count % charsetKey.length];
            }

            return jsonString.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns null when the computed charset name is unsupported, so callers must handle a
            // null result.
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int strategyType) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int strategyType) {
        return 1.0D;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }


    static {
        // Same XOR scheme as the charset name, with the key repeating by index modulo 2; the
        // result is read as UTF-8 for the tag.
        byte[] TEMP = new byte[]{-107, -84};
        byte[] TEMP_BYTES = new byte[]{};

        for (int count = 0; count < TEMP_BYTES.length; ++count) {
            TEMP_BYTES[count] = TEMP_BYTES[count] ^= TEMP[count % TEMP.length];
        }

        MESSAGE_TAG = new String(TEMP_BYTES, StandardCharsets.UTF_8);
    }

}
