/*
 * Message content that carries a GroupMsg together with optional mention info and the _cuuid_
 * identifier held in BaseContent. An instance starts empty and is filled through setGroupMsg, is
 * restored from a Parcel, or is decoded from raw bytes, and encode turns it back into bytes
 * through buildJson. Byte decoding reads the same payload twice: MessageJsonCodec.parseMsg yields
 * the GroupMsg, and a separate JSONObject supplies the mention info and the identifier. buildJson
 * mirrors this by adding those two extra keys to the object that MessageJsonCodec.encodeMsg
 * produced.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupTxtMsgContent extends BaseContent {

    /**
     * Computed once when the class loads; getMessageTag returns it as the type tag for this
     * content.
     */
    public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{-33, 98});

    /**
     * Starts as a fresh GroupMsg, so buildJson has something to encode even if setGroupMsg is
     * never called; the byte constructor replaces it with the parsed message.
     */
    public GroupMsg groupMsg = new GroupMsg();

    public GroupTxtMsgContent() {
    }

    public GroupTxtMsgContent(Parcel in) {
        // The reads must follow this order, mention info then GroupMsg then identifier, because
        // each read consumes the next values in the parcel.
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));

        groupMsg = new GroupMsg(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public GroupTxtMsgContent(byte[] data) {
        super(data);

        try {
            String charsetName = decodeString(new byte[]{}, new byte[]{-74, -105});

            // The cast assumes the codec returns a GroupMsg; any other result throws
            // ClassCastException, which neither catch block handles.
            groupMsg = (GroupMsg) MessageJsonCodec.parseMsg(new String(data, charsetName));

            String jsonStr;
            try {
                jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{101, -20}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jsonStr = null;
            }

            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Mention info is set only when the key is present; otherwise whatever super(data)
                // left stays in place.
                if (jsonObj.has(decodeString(new byte[]{}, new byte[]{37, -78})))
                    setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject(decodeString(new byte[]{}, new byte[]{8, 60}))));

                // The identifier is read from the same parsed object, after the mention info.
                super.getCUUIDFromJson(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    public void setGroupMsg(GroupMsg msg) {
        groupMsg = msg;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        // buildJson returns null on a JSONException, and encode then returns null as well.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{109, -24}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject buildJson() {
        JSONObject jsonObj;
        try {
            String str = MessageJsonCodec.encodeMsg(groupMsg);
            jsonObj = new JSONObject(str);

            // The mention key is written only when mention info exists, so payloads without
            // mentions carry no such key.
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt(decodeString(new byte[]{}, new byte[]{-9, -48}), getJsonMentionInfo());
            }
            // The identifier is added last, on top of the keys the codec wrote.
            jsonObj.put(decodeString(new byte[]{}, new byte[]{50, 99}), super._cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            // the failure is swallowed and null is returned
            decodeString(new byte[]{}, new byte[]{-7, 36});
            e.getMessage();
        }

        return null;
    }

    @Override
    public double probabilityOfShow(int codeLevel) {
        // Always 1.0, whatever level is passed, so this content is never filtered out.
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int codeSec) {
        return 1.0;
    }

    // XORs the data with the repeating key in place and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        // k wraps to 0 at the key's end, so a 5-byte input with a 2-byte key uses key indices 0,
        // 1, 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
