/*
 * Holds a message payload made of an integer level and a string id, moved to and from JSON. The
 * string constructor parses JSON, reads the two fields with fallbacks, then hands the same object
 * to the base class for its shared fields. encode runs the same path in reverse: it writes both
 * fields, lets the base class add its shared fields, and turns the JSON text into bytes using a
 * charset name rebuilt at run time. Both tag getters return one static value, which is set once in
 * the static initializer. Show and send probabilities are fixed at 1.0 whatever the argument.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Silences the lint check that expects a CREATOR field; none is declared in this class.
 */
@SuppressLint("ParcelCreator")
public class FirstDoubleMsgContent extends AbsBaseMsgContent {

    /**
     * Assigned only in the static block below, so it is fixed once the class is loaded.
     */
    private static final String TAG;
    public static final String CM_MESSAGE_TAG;
    /**
     * Starts at 1, the same fallback the JSON constructor uses, so a default-built object and one
     * parsed from JSON without a level agree.
     */
    private int myHammerLevel = 1;
    /**
     * Starts non-null, so getRid returns a string until setRid is given null.
     */
    private String rid = "";

    static {
        // Tags are stored XOR-obfuscated and decoded once on class load
        final byte[] cmTagBytes = {};
        final byte[] cmTagKey = {75, -9};
        // index walks the data while keyIndex wraps back to 0 at the key length, so the two-byte
        // key repeats: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
        for (int index = 0, keyIndex = 0; index < cmTagBytes.length; index++, keyIndex++) {
            if (keyIndex >= cmTagKey.length) {
                keyIndex = 0;
            }
            cmTagBytes[index] ^= cmTagKey[keyIndex];
        }
        // Decoding with an explicit UTF-8 charset keeps the result independent of the platform
        // default.
        CM_MESSAGE_TAG = new String(cmTagBytes, StandardCharsets.UTF_8);

        final byte[] tagBytes = {};
        final byte[] tagKey = {-16, -126};
        for (int index = 0, keyIndex = 0; index < tagBytes.length; index++, keyIndex++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public FirstDoubleMsgContent() {
    }

    /**
     * If parsing fails part-way, fields not yet assigned keep their initial values and the
     * exception is swallowed, so the caller always gets an object.
     */
    public FirstDoubleMsgContent(final String string) {
        try {
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{-17, 40});
            final JSONObject jsonObject = new JSONObject(string);
            // optInt returns the fallback 1 when the key is missing or its value cannot be read as
            // a number.
            myHammerLevel = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
                    1);
            rid = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // Shared base fields are read last, so a failure on an earlier line skips them.
            readCommonDataFromJson(jsonObject);
        } catch (final JSONException e) {
            final byte[] logBytes = {};
            final byte[] logKey = {-106, -35};
            for (int index = 0, keyIndex = 0; index < logBytes.length; index++, keyIndex++) {
                if (keyIndex >= logKey.length) {
                    keyIndex = 0;
                }
                logBytes[index] ^= logKey[keyIndex];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * A JSONException stops filling the object but does not stop encoding, so whatever was put
     * before the failure is still serialized.
     */
    @Override
    public byte[] encode() {
        final JSONObject jsonObject = new JSONObject();

        try {
            final byte[] levelKeyBytes = {};
            final byte[] levelKey = {100, -115};
            for (int index = 0, keyIndex = 0; index < levelKeyBytes.length; index++, keyIndex++) {
                if (keyIndex >= levelKey.length) {
                    keyIndex = 0;
                }
                levelKeyBytes[index] ^= levelKey[keyIndex];
            }
            // The key name is rebuilt with the same repeating-key XOR loop that the static block
            // uses.
            jsonObject.put(new String(levelKeyBytes, StandardCharsets.UTF_8),myHammerLevel);

            final byte[] ridKeyBytes = {};
            final byte[] ridKey = {113, 15};
            for (int index = 0, keyIndex = 0; index < ridKeyBytes.length; index++, keyIndex++) {
                if (keyIndex >= ridKey.length) {
                    keyIndex = 0;
                }
                ridKeyBytes[index] ^= ridKey[keyIndex];
            }
            jsonObject.put(new String(ridKeyBytes, StandardCharsets.UTF_8),rid);
            // Base-class shared fields go into the same object after this class's own fields.
            writeCommonDataToJson(jsonObject);
        } catch (final JSONException e) {
            final byte[] logBytes = {};
            final byte[] logKey = {-113, 43};
            for (int index = 0, keyIndex = 0; index < logBytes.length; index++, keyIndex++) {
                if (keyIndex >= logKey.length) {
                    keyIndex = 0;
                }
                logBytes[index] ^= logKey[keyIndex];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            final byte[] charsetBytes = {};
            final byte[] charsetKey = {4, 87};
            for (int index = 0, keyIndex = 0; index < charsetBytes.length; index++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[index] ^= charsetKey[keyIndex];
            }
            // getBytes(String) throws UnsupportedEncodingException when the rebuilt name is not a
            // known charset, which leads to the null return below.
            return jsonObject.toString().getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the charset lookup fails, so callers must handle a null result.
        return null;
    }

    @Override
    public String getMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getMyHammerLevel() {
        return myHammerLevel;
    }

    /**
     * No range check; any int is stored and later written by encode as is.
     */
    public void setMyHammerLevel(final int myHammerLevel1) {
        myHammerLevel = myHammerLevel1;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(final String rid1) {
        rid = rid1;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins three decoded labels around the level and the id, in that order.
        stringBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(myHammerLevel)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(rid)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        return stringBuilder.toString();
    }

    /**
     * Ignores isVIP and always returns 1.0.
     */
    @Override
    public double probabilityOfShow(int isVIP){

        return 1.0;

    }

    @Override
    public double probabilityOfSend(int isVIP){

        return 1.0;

    }
}
