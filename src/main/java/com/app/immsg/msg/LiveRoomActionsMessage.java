/*
 * Holds a live-room action message made of an action type and a JSON payload string, filled either
 * by parsing JSON text in the string constructor or through the setters. Every string constant it
 * uses, including the message tag and the two JSON key names, is rebuilt from a byte array and a
 * two-byte key by the same in-place XOR loop. Each is* predicate rebuilds one constant and
 * compares it with actionsType, so the predicates only give useful answers after the constructor
 * or setActionsType has set that field.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LiveRoomActionsMessage extends AbsBaseMsgContent {

    /**
     * Assigned once in the static block when the class loads, so getCMMessageTag returns the same
     * instance on every call.
     */
    public static final String CM_MESSAGE_TAG;

    private String actionsType;
    private String dataJson;

    // Strings are stored XOR-encoded with a repeating key and decoded at runtime.
    static {
        byte[] encoded = {};
        byte[] key = {8, -109};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        // The key index wraps to 0 when it reaches keyLength, so with this two-byte key byte 0
        // uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again. The array is changed in
        // place and then read as UTF-8.
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public LiveRoomActionsMessage() {
    }

    public String getActionsType() {
        return actionsType;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getDataJson() {
        return dataJson;
    }

    public boolean isAnniversaryCakeAction() {
        byte[] encoded = {};
        byte[] key = {-92, -64};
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
        // Objects.equals tolerates a null actionsType, and the decoded String is never null, so an
        // unset type returns false instead of throwing.
        return Objects.equals(actionsType, new String(encoded, charset));
    }

    public boolean isGarteViaAction() {
        byte[] encoded = {};
        byte[] key = {25, 68};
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
        return Objects.equals(actionsType, new String(encoded, charset));
    }

    /**
     * Same pattern as the other predicates, but the array holds one byte, so only key[0] is
     * applied and the second key byte is never reached.
     */
    public boolean isPiggyBank() {
        byte[] encoded = {-23};
        byte[] key = {-36, -14};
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
        return Objects.equals(actionsType, new String(encoded, charset));
    }

    public boolean isTravelAction() {
        byte[] encoded = {};
        byte[] key = {-30, -121};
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
        return Objects.equals(actionsType, new String(encoded, charset));
    }

    public void setActionsType(String actionsType) {
        this.actionsType = actionsType;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Parses the raw JSON text and copies two string fields from it. optString never throws and
     * gives an empty string for a missing key, so the only JSONException caught comes from the
     * JSONObject constructor, and in that case both fields stay null.
     */
    public LiveRoomActionsMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] typeEncoded = {};
            byte[] typeKey = {-18, 57};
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
            Charset charset = StandardCharsets.UTF_8;
            actionsType = jsonObject.optString(new String(typeEncoded, charset));
            // The payload key has its own key bytes and separate loop counters, so nothing carries
            // over from the type decoding above.
            byte[] dataEncoded = {};
            byte[] dataKey = {-125, -32};
            int dataLength = dataEncoded.length;
            int dataKeyLength = dataKey.length;
            int dataPos = 0;
            int dataKeyPos = 0;
            while (dataPos < dataLength) {
                if (dataKeyPos >= dataKeyLength) {
                    dataKeyPos = 0;
                }
                dataEncoded[dataPos] ^= dataKey[dataKeyPos];
                dataPos++;
                dataKeyPos++;
            }
            Charset dataCharset = StandardCharsets.UTF_8;
            dataJson = jsonObject.optString(new String(dataEncoded, dataCharset));
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {26, 55};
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
}
