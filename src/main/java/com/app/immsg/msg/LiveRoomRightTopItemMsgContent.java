/*
 * Parses a live-room message that carries a sub-type string, an integer show type and a nested
 * entry object turned into an EventRecord, and prints these three values in toString.
 * CM_MESSAGE_TAG and TYPE_FANS_BUFF come from the XOR loop in the static block, while the log tag
 * is a plain literal. JSON key names and toString labels are decoded through CryptoTables.tableI.
 * Setters let callers replace each parsed value after construction.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.EventRecord;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LiveRoomRightTopItemMsgContent extends AbsBaseMsgContent {
    private static final String TAG;

    public static final String CM_MESSAGE_TAG;

    public static final String TYPE_FANS_BUFF;

    // Strings are stored XOR-encoded with a repeating key and decoded at runtime.
    static {
        byte[] tagEncoded = {};
        byte[] tagKey = {-112, 18};
        int tagLength = tagEncoded.length;
        int tagKeyLength = tagKey.length;
        int tagPos = 0;
        int tagKeyPos = 0;
        while (tagPos < tagLength) {
            if (tagKeyPos >= tagKeyLength) {
                tagKeyPos = 0;
            }
            tagEncoded[tagPos] ^= tagKey[tagKeyPos];
            tagPos++;
            tagKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagEncoded, charset);
        // TYPE_FANS_BUFF is decoded right after the tag, with its own key bytes and counters.
        byte[] typeEncoded = {};
        byte[] typeKey = {-73, -118};
        int typeLength = typeEncoded.length;
        int typeKeyLength = typeKey.length;
        int typePos = 0;
        int typeKeyPos = 0;
        while (typePos < typeLength) {
            if (typeKeyPos >= typeKeyLength) {
                typeKeyPos = 0;
            }
            typeEncoded[typePos] ^= typeKey[typeKeyPos];
            typePos++;
            typeKeyPos++;
        }
        Charset typeCharset = StandardCharsets.UTF_8;
        TYPE_FANS_BUFF = new String(typeEncoded, typeCharset);
        TAG = "LiveRoomRightTopItemMsgContent";
    }

    /**
     * These stay null, 0 and null when the constructor's JSON parse fails.
     */
    private String subType;
    private int showType;
    private EventRecord liveRoomWelviLioEntryInfo;

    public static final int SINGLE_USER = 1;
    public static final int ALL_LIVE_USER = 2;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public EventRecord getLiveRoomWelviLioEntryInfo() {
        return liveRoomWelviLioEntryInfo;
    }

    public void setLiveRoomWelviLioEntryInfo(EventRecord liveRoomWelviLioEntryInfo) {
        this.liveRoomWelviLioEntryInfo = liveRoomWelviLioEntryInfo;
    }

    /**
     * optString and optInt do not throw, so on malformed input the JSONException from the
     * JSONObject constructor is caught before any field is set.
     */
    public LiveRoomRightTopItemMsgContent(String messageJsonS) {
        try {
            JSONObject jsonObject = new JSONObject(messageJsonS);
            XorCodec codec = CryptoTables.tableI;
            subType = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{-110, 13}));
            showType = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null when the key is missing or its value is not an object,
            // and that null is passed to EventRecord.fromJson unchanged.
            JSONObject infoJson = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            liveRoomWelviLioEntryInfo = EventRecord.fromJson(infoJson);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-87, -104};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.tableI;
        // Builds a brace-closed listing by string concatenation. A null subType or entry record
        // prints as the text null instead of throwing, and the quote character closes the subType
        // value.
        return codec.decode(new byte[]{}, new byte[]{}) + subType +
                '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + showType +
                codec.decode(new byte[]{}, new byte[]{}) + liveRoomWelviLioEntryInfo +
                '}';
    }
}
