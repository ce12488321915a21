/*
 * Holds a message payload about one user following another: the sender's logo, name and uid, the
 * followed user's uid and name, and a type string. The tag and three type constants are computed
 * by CryptoTables.tableI.decode when the class loads. Each of the three constructors first sets
 * sType to a default rebuilt from one byte, then fills fields from a Parcel, from direct
 * arguments, or from JSON bytes. The Parcel and JSON paths then overwrite that default with the
 * value they read. encode writes all six fields plus the base class's shared fields.
 * probabilityOfSend grows with isVIP, while probabilityOfShow is always 1.0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class FollowActressMsgContent extends BaseContent {
    /**
     * Computed once during class initialization, like the three type constants below.
     */
    public static final String MESSAGE_TAG = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

    public static final String NORMAL_TYPE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String UNIONLIVE_TYPE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String OFFICIAL_TYPE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});


    /**
     * The sender fields start as non-null strings; fUid and fName start as null until a
     * constructor or setter assigns them.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    private String fUid;
    private String fName;
    /**
     * Every constructor assigns this before doing anything else, so it is never left unset.
     */
    private String sType;

    public FollowActressMsgContent(final Parcel in) {
        // Default type, stored XOR-obfuscated
        final byte[] typeBytes = {52};
        final byte[] typeKey = {4, -4};
        // With a single data byte, only typeKey[0] is used; the loop ends before keyIndex reaches
        // the second key byte.
        for (int index = 0, keyIndex = 0; index < typeBytes.length; index++, keyIndex++) {
            if (keyIndex >= typeKey.length) {
                keyIndex = 0;
            }
            typeBytes[index] ^= typeKey[keyIndex];
        }
        sType = new String(typeBytes, StandardCharsets.UTF_8);
        // Reads are positional: logo, name, uid, followed uid, followed name, type, then the
        // shared base data. The writer must use the same order.
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setFuid(ParcelUtils.readFromParcel(in));
        setFName(ParcelUtils.readFromParcel(in));
        // Replaces the default type set above with the value read from the parcel.
        setsType(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);

    }

    /**
     * Argument order differs from field order: name comes before logo, and the followed uid comes
     * before the followed name.
     */
    public FollowActressMsgContent(final String myname, final String mylogo, final String myuid, final String followuid,final String followname) {

        final byte[] typeBytes = {-7};
        final byte[] typeKey = {-55, -40};
        for (int index = 0, keyIndex = 0; index < typeBytes.length; index++, keyIndex++) {
            if (keyIndex >= typeKey.length) {
                keyIndex = 0;
            }
            typeBytes[index] ^= typeKey[keyIndex];
        }
        sType = new String(typeBytes, StandardCharsets.UTF_8);
        this.sMyName = myname;
        this.sLogo = mylogo;
        this.sUid = myuid;
        this.fName = followname;
        this.fUid = followuid;

    }

    /**
     * Sets the default type first, so it survives only if JSON parsing fails before the type line
     * is reached.
     */
    public FollowActressMsgContent(final byte[] data) {
        final byte[] typeBytes = {-115};
        final byte[] typeKey = {-67, 123};
        for (int index = 0, keyIndex = 0; index < typeBytes.length; index++, keyIndex++) {
            if (keyIndex >= typeKey.length) {
                keyIndex = 0;
            }
            typeBytes[index] ^= typeKey[keyIndex];
        }
        sType = new String(typeBytes, StandardCharsets.UTF_8);

        String jsonStr = null;
        try {
            final byte[] charsetBytes = {};
            final byte[] charsetKey = {-2, -14};
            for (int index = 0, keyIndex = 0; index < charsetBytes.length; index++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[index] ^= charsetKey[keyIndex];
            }
            // If the charset name is rejected, jsonStr stays null and is handed to the JSON parser
            // as is.
            jsonStr = new String(data, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (final UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            setLogo(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-29, -40})));
            setName(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setFuid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setFName(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // optString falls back to its own default when the key is absent, so the default type
            // set above is overwritten even when the JSON carries no type.
            setsType(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // Shared base data is read last, so it is skipped if any earlier line throws.
            readCommonDataFromJson(jsonObject);
        } catch (final JSONException e) {
            final byte[] logBytes = {};
            final byte[] logKey = {35, 15};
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

    @Override
    public byte[] encode() {
        final JSONObject jsonObject = new JSONObject();

        try {
            // Key names are decoded freshly on each encode call.
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-1, -112}),sLogo);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),sMyName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),sUid);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),fUid);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),fName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),sType);
            // Base-class shared fields are added after the six own fields.
            writeCommonDataToJson(jsonObject);
        } catch (final JSONException e) {
            final byte[] logBytes = {};
            final byte[] logKey = {37, 50};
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
            final byte[] charsetKey = {107, -45};
            for (int index = 0, keyIndex = 0; index < charsetBytes.length; index++, keyIndex++) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }
                charsetBytes[index] ^= charsetKey[keyIndex];
            }
            // An unknown charset name throws UnsupportedEncodingException, which makes encode
            // return null below.
            return jsonObject.toString().getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Callers must handle null, which happens only when the charset lookup fails.
        return null;
    }

    @Override
    public double probabilityOfSend(final int isVIP) {
        // For isVIP 0 or below the result is 1.0. From 1 to 9999 it is isVIP*0.0001/4, so 4000
        // gives 0.1 and 9999 gives about 0.25. From 10000 up it is isVIP*0.0001, so 10000 gives
        // 1.0, a jump at that boundary.
        return isVIP > 0 ? (isVIP < 10000 ? isVIP * 0.0001 / 4 : isVIP * 0.0001) : 1.0;
    }
    @Override
    public double probabilityOfShow(final int isVIP) {
        // Ignores isVIP and always returns 1.0.
        return 1.0;
    }
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(final String logo1) {
        sLogo = logo1;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(final String name1) {
        sMyName = name1;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(final String uid1) {
        sUid = uid1;
    }

    public String getFuid() {
        return fUid;
    }

    public void setFuid(final String fuid1) {
        fUid = fuid1;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(final String fname1) {
        fName = fname1;
    }

    public String getsType() {
        return sType;
    }

    /**
     * Overwrites the constructor's default type with any string, including null.
     */
    public void setsType(final String slx) {
        sType = slx;
    }

}
